/*
 * Pauses Fresco image loading while the vote list settles after a fling, and resumes it when
 * scrolling stops.
 */
package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class VoteUserScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set only by a pause made here, so each resume on idle pairs with that pause.
     */
    public boolean scrolling = false;

    public VoteUserScrollListener(UserMatchVoteFragment fragment) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        // Other states, such as DRAGGING, change nothing here.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
