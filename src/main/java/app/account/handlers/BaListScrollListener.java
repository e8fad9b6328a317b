/*
 * Records the scroll direction of the FirstJoinBaActivity list each time scrolling comes to rest.
 * Only the idle state is handled. The listener compares the first visible position and the top
 * offset of the first child with the values saved at the previous idle, and saves a
 * discover_pull_up or discover_pull_down event.
 */
package app.account.handlers;

import android.widget.AbsListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstJoinBaActivity;

import app.stats.Stats;

public class BaListScrollListener implements AbsListView.OnScrollListener {

    public final FirstJoinBaActivity activity;

    /**
     * Top pixel offset of the first visible child at the previous idle state, or 0 before any.
     */
    public int lastScrollTop = 0;

    private int lastFirstPosition = 0;

    public BaListScrollListener(FirstJoinBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        int scrollTop;
        if (FirstJoinBaActivity.getListView(activity).getChildCount() > 0) {
            scrollTop = FirstJoinBaActivity.getListView(activity).getChildAt(0).getTop();
        } else {
            scrollTop = 0;
        }
        int firstPosition = FirstJoinBaActivity.getListView(activity).getFirstVisiblePosition();
        // A change of first position decides the direction, otherwise the pixel offset does. For
        // example, a first position of 5 before and 8 now gives -3, a pull up. The same position
        // with top -40 before and -10 now gives 30, a pull down.
        int offset = firstPosition != lastFirstPosition ? lastFirstPosition - firstPosition : scrollTop - lastScrollTop;
        if (offset < 0) {
            Stats.saveEvents(new ClickEvent("discover_pull_up", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE, "read_src", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE.paramValue));
        } else if (offset > 0) {
            Stats.saveEvents(new ClickEvent("discover_pull_down", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE, "read_src", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE.paramValue));
        }
        // Saved even when the offset is 0, so the next idle compares against where the list is
        // now.
        lastScrollTop = scrollTop;
        lastFirstPosition = firstPosition;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
