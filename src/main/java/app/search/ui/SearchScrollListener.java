/*
 * Pauses the app-wide request manager while the search list is settling after a fling, and resumes
 * it once the list goes idle. The dragging flag pairs the calls, so a resume only follows a pause
 * made by this listener.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppComponent;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
	public boolean dragging = false;

	public SearchScrollListener(SearchFragment searchFragment) {
	}

	@Override
	public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		// Only the settling state pauses requests; a plain touch drag does not.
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
