/*
 * Pauses Fresco image loading while the joined Ba list settles after a fling, and resumes it once
 * the list is idle again.
 */
package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ScrollImageLoadListener extends RecyclerView.OnScrollListener {
    /**
     * True between a pause made here and the next idle state; this guards the resume.
     */
    public boolean scrolling = false;

    public ScrollImageLoadListener(BaJoinedFragment baJoinedFragment) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // A fling goes DRAGGING, then SETTLING (pause), then IDLE (resume). A drag released
        // without momentum goes straight to IDLE, and neither call happens.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
