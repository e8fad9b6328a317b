package app.discover.ba;

import android.widget.AbsListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

public class DiscoverScrollListener implements AbsListView.OnScrollListener {
    public final RecBaTabFragment fragment;
    public int lastTop = 0;

    public DiscoverScrollListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Direction is measured only when scrolling stops. It compares the top offset of whichever
        // child is first now with the value at the previous stop.
        if (scrollState == SCROLL_STATE_IDLE) {
            int top = 0;
            // An empty list counts as top 0.
            if (app.discover.ba.RecBaTabFragment.getListView(this.fragment).getChildCount() > 0) {
                top = app.discover.ba.RecBaTabFragment.getListView(this.fragment).getChildAt(0).getTop();
            }
            // A smaller top means the content moved up, which is logged as pull up; an equal top
            // logs nothing.
            if (top - this.lastTop < 0) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_pull_up", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            } else if (top - this.lastTop > 0) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_pull_down", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            }
            // The baseline is updated on every idle stop, even when nothing is logged.
            this.lastTop = top;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
