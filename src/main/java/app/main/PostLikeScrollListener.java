/*
 * Pauses Fresco image loading while the list is settling after a fling and resumes it when
 * scrolling stops. State 2 pauses, and state 0 resumes only if this listener paused first; state 1
 * changes nothing.
 */
package app.main;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PostLikeScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Records that this listener paused the pipeline, so it only resumes what it paused.
     */
    public boolean scrolling = false;

    public PostLikeScrollListener(PostLikeUsersFragment postLikeUsersFragment) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 2) {
            this.scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if ((this.scrolling) && (newState == 0)) {
            this.scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
