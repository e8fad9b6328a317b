/*
 * Pauses Fresco's image pipeline while the list flings and resumes it once scrolling stops.
 * Pausing is tied to SETTLING rather than DRAGGING, so slow finger scrolls keep loading, and the
 * isScrolling flag makes resume follow only a pause.
 */
package app.message.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.message.MoticeMessageActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PauseLoadScrollListener extends RecyclerView.OnScrollListener {

    // 是否滑动中
    public boolean isScrolling = false;

    public PauseLoadScrollListener(MoticeMessageActivity activity) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isScrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
