package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class AlbumScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set only by a fling (state 2, SETTLING). Loading is resumed once, at the next IDLE (0) after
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
        if (newState == 2) {
            this.scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (this.scrolling && newState == 0) {
            this.scrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
