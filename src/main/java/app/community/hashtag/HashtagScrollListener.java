/*
 * Pauses the Fresco image pipeline while the list settles after a fling, and resumes it once the
 * list goes idle, so images are not decoded during fast scrolls.
 */
package app.community.hashtag;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.hashtag.HashtagPostsActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class HashtagScrollListener extends RecyclerView.OnScrollListener {
    public boolean isScrolling = false;

    public HashtagScrollListener(HashtagPostsActivity hashtagPostsActivity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // In RecyclerView, 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE.
        if (newState == 2) {
            this.isScrolling = true;
            Fresco.getImagePipeline().pause();
            return;
        }
        // Resumes only after this listener has paused the pipeline; a plain drag (state 1) changes
        // nothing.
        if (this.isScrolling && newState == 0) {
            this.isScrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
