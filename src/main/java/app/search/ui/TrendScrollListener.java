/*
 * Pauses the shared request manager while the trend topic list is settling after a fling, and
 * resumes it when the list goes idle. The flag makes sure an idle state resumes requests only
 * after this listener paused them.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class TrendScrollListener extends RecyclerView.OnScrollListener {
	public boolean dragging = false;

	public TrendScrollListener(TrendTopicFragment fragment) {
	}

	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
			dragging = true;
			AppComponent.getInstance()
					.requestManager
					.pauseRequests();
		} else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
			dragging = false;
			AppComponent.getInstance()
					.requestManager
					.resumeRequests();
		}
	}
}
