/*
 * Pull to refresh on the plaza list hands the request to PlazaFragment.refreshFor for its
 * fragment.
 */
package app.discover.ba;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PlazaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PlazaFragment fragment;

    public PlazaRefreshListener(PlazaFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onRefresh() {
        PlazaFragment.refreshFor(fragment);
    }
}
