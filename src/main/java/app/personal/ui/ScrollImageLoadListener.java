package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import f.f.e.a.a.b_2;

public class ScrollImageLoadListener extends RecyclerView.OnScrollListener {
    public boolean scrolling = false;

    public ScrollImageLoadListener(BaJoinedFragment baJoinedFragment) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    /**
     * The flag pairs the two calls: the idle call runs only after a settle began, so a drag that
     * stops without a fling triggers neither.
     */
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            b_2.a().k.a();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            b_2.a().k.b();
        }
    }
}
