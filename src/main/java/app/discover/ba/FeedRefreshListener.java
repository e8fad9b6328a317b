/*
 * Pull to refresh on the my-ba screen reloads that fragment's list through its RecBaListLoader.
 */
package app.discover.ba;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MyBaFragment fragment;

    public FeedRefreshListener(MyBaFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onRefresh() {
        RecBaListLoader loader = MyBaFragment.loaderOf(fragment);
        loader.refresh();
    }
}
