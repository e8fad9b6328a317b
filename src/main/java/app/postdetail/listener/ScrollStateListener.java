/*
 * Pauses the image pipeline while the recycler view settles after a fling, and resumes it once the
 * list comes to rest.
 */
package app.postdetail.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.postdetail.ReplyPostDetailActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ScrollStateListener extends RecyclerView.OnScrollListener {

    /**
     * Records that this listener did the pausing, so a resume follows only its own pause and not
     * the end of a plain drag.
     */
    public boolean scrolling = false;

    public ScrollStateListener(ReplyPostDetailActivity activity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // pause image loading while flinging, resume once the list is idle
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else {
            if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                Fresco.getImagePipeline().resume();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
