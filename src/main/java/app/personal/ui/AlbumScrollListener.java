package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import f.f.e.a.a.b_2;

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
            b_2.a().k.a();
        } else if (this.scrolling && newState == 0) {
            this.scrolling = false;
            b_2.a().k.b();
        }
    }
}
