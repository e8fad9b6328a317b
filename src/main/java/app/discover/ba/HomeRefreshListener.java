/*
 * Pull-to-refresh listener that reloads the whole ba homepage by calling the owner's refreshAll on
 * each swipe.
 */
package app.discover.ba;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 列表下拉刷新listener
 */
public class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 宿主
     */
    public final BaHomepageFragment owner;

    public HomeRefreshListener(BaHomepageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.refreshAll();
    }

}
