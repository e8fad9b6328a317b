/*
 * Logs which boards are on screen once the recommendation activity's expandable list has been laid
 * out. On its first callback the listener removes itself. It then maps each visible flat list
 * position to a group and child index and looks up the board in the activity's card list. All
 * board ids found are sent together in one event.
 */
package app.discover.ba;

import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.home.RecBaV2Activity;

import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.ArrayList;
import java.util.List;

public class RecBaExposureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RecBaV2Activity activity;

    public RecBaExposureListener(RecBaV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means each registration gives at most one event; a later
        // relayout logs nothing unless the listener is registered again.
        RecBaV2Activity.getListView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Nothing is logged when there are no cards or when at most one child view has been laid
        // out.
        if (RecBaV2Activity.getBaList(activity).size() > 0 && RecBaV2Activity.getListView(activity).getChildCount() > 1) {
            int visibleFirstItemPos = RecBaV2Activity.getListView(activity).getFirstVisiblePosition();
            int visibleLastItemPos = RecBaV2Activity.getListView(activity).getLastVisiblePosition();
            List<Long> baId = new ArrayList<>();
            for (; visibleFirstItemPos <= visibleLastItemPos; visibleFirstItemPos++) {
                long ppos = RecBaV2Activity.getListView(activity).getExpandableListPosition(visibleFirstItemPos);
                int groupPos = ExpandableListView.getPackedPositionGroup(ppos);
                // Group header rows give a child index of -1, so the child bounds check below
                // skips them. If visible flat rows 0 to 4 are group 0's header and its children 0
                // to 3, four ids are collected.
                int childPos = ExpandableListView.getPackedPositionChild(ppos);
                if (groupPos >= 0 && groupPos < RecBaV2Activity.getBaList(activity).size()) {

                    RecBaCardV2 card = RecBaV2Activity.getBaList(activity).get(groupPos);
                    RecBaCardV2.BaWrapper[] wrappers = card.getBaList();
                    // Cards with no wrapper array, and child indices past its end, add nothing,
                    // and a wrapper without board info is skipped too.
                    if (wrappers != null && childPos >= 0 && childPos < wrappers.length) {
                        Ba board = wrappers[childPos].getBaInfo();
                        if (board != null) {
                            baId.add(board.getBaId());
                        }
                    }
                }
            }
            // The event is sent even when no visible row resolved to a board, and in that case it
            // carries an empty id list.
            Stats.logEvents(new StatsEvent[]{new ClickEvent("discover_page_ui_loaded",
                    StatisticsAPI.ReadSource.HOME_REC_BA_V2, new Object[]{"ba_ids", baId})});
        }
    }
}
