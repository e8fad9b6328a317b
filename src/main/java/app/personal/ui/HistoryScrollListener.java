/*
 * Pauses the Fresco image pipeline when the history list starts settling after a fling, and
 * resumes it when the list goes idle.
 */
package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.personal.HistoryActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Records that this listener made the pause, so a resume follows only its own pause, and an
     * idle state after a plain drag resumes nothing.
     */
    public boolean scrolling = false;

    public HistoryScrollListener(HistoryActivity activity) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // Only SETTLING pauses the pipeline; a drag in the DRAGGING state leaves it as it is.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
