/*
 * On pull-to-refresh, reloads RecBaTabFragment's list through its presenter and clears the top
 * padding that RecBaSwipeListener adds while the user drags.
 */
package app.discover.ba;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecBaTabFragment fragment;

    public ListRefreshListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        app.discover.ba.RecBaTabFragment.getPresenter(this.fragment).load();
        app.discover.ba.RecBaTabFragment.getListView(this.fragment).setPadding(0, 0, 0, 0);
    }
}
