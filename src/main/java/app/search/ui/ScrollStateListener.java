/*
 * Reports list flings to the app-wide scrollState, starting it when a list begins settling and
 * stopping it when the list comes to rest.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    /**
     * Marks that start was called, so stop runs once per fling and never for a drag that ends idle
     * without settling.
     */
    public boolean isScrolling = false;

    public ScrollStateListener(SearchTagFragment tagFragment) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Example: drag then release without fling goes DRAGGING to IDLE, calling neither; a fling
        // goes SETTLING to IDLE, calling start then stop.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isScrolling = true;
            AppComponent.getInstance().scrollState.start();
        } else if (isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = false;
            AppComponent.getInstance().scrollState.stop();
        }
    }
}
