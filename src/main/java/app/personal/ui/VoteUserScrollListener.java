package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import f.f.e.a.a.b_2;

public class VoteUserScrollListener extends RecyclerView.OnScrollListener {
    public boolean scrolling = false;

    public VoteUserScrollListener(UserMatchVoteFragment fragment) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
    }

    /**
     * The flag ties each idle call to an earlier settle. Scrolls that never settle trigger neither
     * call.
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
