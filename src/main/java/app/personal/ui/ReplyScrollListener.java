/*
 * Pauses the shared ImageLoader pipeline while the reply list settles after a fling and resumes it
 * once scrolling goes idle; the fragment passed in is not kept.
 */
package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

public class ReplyScrollListener extends RecyclerView.OnScrollListener {
    public boolean dragging = false;

    public ReplyScrollListener(MyReplyFragment fragment) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // dragging records that this listener paused the pipeline, so a resume only ever follows
        // its own pause.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
            ImageLoader.getInstance().pipeline.pause();
        } else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dragging = false;
            ImageLoader.getInstance().pipeline.resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
