package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class AlbumScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set only by a fling (SETTLING). Loading is resumed once, at the next IDLE after
     * a fling. A drag that settles without flinging never resumes.
     */
    public boolean scrolling = false;

    public AlbumScrollListener(JoinedAlbumsFragment fragment) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Hold image loading back while flinging, let it go on once the list is idle
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            this.scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (this.scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
