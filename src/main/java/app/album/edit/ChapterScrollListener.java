/*
 * Pauses Fresco's image pipeline while a fling in the chapter list settles, and resumes it once
 * scrolling comes to rest.
 */
package app.album.edit;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.album.SelectChapterActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ChapterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * This is set on SETTLING and cleared on IDLE, so resume is called only after this listener
     * has paused the pipeline.
     */
    public boolean dragging = false;

    public ChapterScrollListener(final SelectChapterActivity activity) {

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // A plain drag passes through DRAGGING, which neither branch handles, so only a fling
        // pauses the pipeline. An IDLE without an earlier SETTLING leaves the pipeline untouched.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
            Fresco.getImagePipeline().pause();
        } else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dragging = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
