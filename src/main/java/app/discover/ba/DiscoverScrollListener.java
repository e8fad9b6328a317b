package app.discover.ba;

import android.widget.AbsListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

public class DiscoverScrollListener implements AbsListView.OnScrollListener {
    public final RecBaTabFragment fragment;
    public int lastTop = 0;
    public int lastFirstPosition = 0;

    public DiscoverScrollListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Direction is measured only when scrolling stops. It compares the first visible position
        // with the one at the previous stop, or the first child's top when that row is the same.
        if (scrollState == SCROLL_STATE_IDLE) {
            int top = 0;
            // An empty list counts as top 0.
            if (app.discover.ba.RecBaTabFragment.getListView(this.fragment).getChildCount() > 0) {
                top = app.discover.ba.RecBaTabFragment.getListView(this.fragment).getChildAt(0).getTop();
            }
            // A later first row or a smaller top means the content moved up, which is logged as pull
            // up; no change logs nothing.
            int firstPosition = app.discover.ba.RecBaTabFragment.getListView(this.fragment).getFirstVisiblePosition();
            int offset = firstPosition != this.lastFirstPosition ? this.lastFirstPosition - firstPosition : top - this.lastTop;
            if (offset < 0) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_pull_up", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            } else if (offset > 0) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_pull_down", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            }
            // The baseline is updated on every idle stop, even when nothing is logged.
            this.lastTop = top;
            this.lastFirstPosition = firstPosition;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
