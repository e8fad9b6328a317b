package app.main;

import androidx.recyclerview.widget.RecyclerView;

import f.f.e.a.a.b_2;

/**
 * State 2 is SETTLING and 0 is IDLE. The flag ensures b() runs only after an a() from this
 * listener.
 */
public class PostLikeScrollListener extends RecyclerView.OnScrollListener {

    public boolean scrolling = false;

    public PostLikeScrollListener(PostLikeUsersFragment paramPostLikeUsersFragment) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 2) {
            this.scrolling = true;
            b_2.a().k.a();
        } else if ((this.scrolling) && (newState == 0)) {
            this.scrolling = false;
            b_2.a().k.b();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
