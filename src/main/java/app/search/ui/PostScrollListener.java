/*
 * Reports scroll start and end to the app-wide scroll tracker, so that each end follows an earlier
 * start.
 */
package app.search.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class PostScrollListener extends RecyclerView.OnScrollListener {
	public boolean dragging;
	
	public PostScrollListener(SearchPostFragment owner) {
		dragging = false;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// A start is signalled on settling, not on dragging. The flag makes sure idle only ends a
		// scroll that was started here.
		if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
			dragging = true;
			AppComponent.getInstance().scrollTracker.onScrollStart();
		} else if (dragging && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
			dragging = false;
			AppComponent.getInstance().scrollTracker.onScrollEnd();
		}
	}
}
