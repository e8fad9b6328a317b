/*
 * On pull-to-refresh, reloads RecBaV2Activity's list through its presenter and sets the list's
 * padding back to zero on every side.
 */
package app.discover.ba;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.community.app.views.home.RecBaV2Activity;

public class RecBaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final RecBaV2Activity activity;

    public RecBaRefreshListener(RecBaV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        RecBaV2Activity.getPresenter(activity).load();
        RecBaV2Activity.getListView(activity).setPadding(0, 0, 0, 0);
    }

}
