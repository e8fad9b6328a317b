/*
 * Pauses the shared image loader while the user list flings and resumes it when the list stops.
 */
package app.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class SearchUserScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Marks that a fling paused the loader; idle resumes it only when this is set, so idle after a
     * plain drag changes nothing.
     */
    public boolean userDragged = false;

    /**
     * The fragment argument is not kept.
     */
    public SearchUserScrollListener(SearchUserFragment fragment) {
    }

    //惯性滑动时暂停加载，停止后恢复
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            userDragged = true;
            AppComponent.getInstance().imageLoader.pause();
        } else if (userDragged && newState == RecyclerView.SCROLL_STATE_IDLE) {
            userDragged = false;
            AppComponent.getInstance().imageLoader.resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
