package app.album.edit;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.album.AlbumHomepageActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Brackets a settling scroll with Fresco.getImagePipeline().pause() and a matching resume() call.
 */
public class AlbumScrollListener extends RecyclerView.OnScrollListener {
    /** Set while the list settles after a fling. */
    public boolean isScrolling = false;

    public AlbumScrollListener(AlbumHomepageActivity act) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // resume() runs only on the idle state after settling. A drag that stops without a fling
        // reaches idle with isScrolling false and calls neither method.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            this.isScrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (this.isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.isScrolling = false;
            Fresco.getImagePipeline().resume();
        }
    }
}
