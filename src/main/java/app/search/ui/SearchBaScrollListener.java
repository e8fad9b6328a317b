/*
 * Pauses the app's record manager while the list settles after a fling and resumes it when
 * scrolling stops.
 */
package app.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class SearchBaScrollListener extends RecyclerView.OnScrollListener{

    public boolean scrolling=false;

    public SearchBaScrollListener(SearchBaFragment fragment) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState== RecyclerView.SCROLL_STATE_SETTLING){
            scrolling=true;
            AppComponent.getInstance().recordManager.pause();
        }else if(newState== RecyclerView.SCROLL_STATE_IDLE){
            // Only resumes a pause this listener made; a drag that ends without a fling never
            // paused, so nothing is resumed.
            if (!scrolling)
                return;
            scrolling=false;
            AppComponent.getInstance().recordManager.resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
