/*
 * Reports the ids of the boards visible in the owner fragment's expandable list after its layout
 * finishes. The tracker unregisters itself at once, so it reports at most once per registration.
 * It converts each flat position from the first to the last visible row into a packed group and
 * child index and resolves the board through the fragment's card list. It then sends the ids in a
 * single event.
 */
package app.discover.ba;

import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

import java.util.ArrayList;
import java.util.List;

public class RecBaExposureTracker implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RecBaTabFragment owner;

    public RecBaExposureTracker(RecBaTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        RecBaTabFragment.getListView(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Reporting needs at least one card and more than one laid-out child view; otherwise the
        // callback only unregisters.
        if (RecBaTabFragment.getBaCards(owner).size() > 0 && RecBaTabFragment.getListView(owner).getChildCount() > 1) {
            int visibleFirstItemPos = RecBaTabFragment.getListView(owner).getFirstVisiblePosition();
            int visibleLastItemPos = RecBaTabFragment.getListView(owner).getLastVisiblePosition();
            List<Long> baId = new ArrayList<>();
            for (; visibleFirstItemPos <= visibleLastItemPos; visibleFirstItemPos++) {
                long ppos = RecBaTabFragment.getListView(owner).getExpandableListPosition(visibleFirstItemPos);
                int groupPos = ExpandableListView.getPackedPositionGroup(ppos);
                // Header rows carry child index -1 and fail the child check below. For example,
                // flat rows 2 to 5 showing group 1's header and its children 0 to 2 yield three
                // ids.
                int childPos = ExpandableListView.getPackedPositionChild(ppos);
                if (groupPos >= 0 && groupPos < RecBaTabFragment.getBaCards(owner).size()) {
                    RecBaCardV2 card = RecBaTabFragment.getBaCards(owner).get(groupPos);
                    RecBaCardV2.BaWrapper[] wrappers = card.getBaList();
                    // A missing wrapper array, an out-of-range child or a null board adds no id
                    // for that row.
                    if (wrappers != null && childPos >= 0 && childPos < wrappers.length) {
                        Ba board = wrappers[childPos].getBaInfo();
                        if (board != null) {
                            baId.add(board.getBaId());
                        }
                    }
                }
            }
            // The event is sent even if no visible row resolved to a board, with an empty list.
            Stats.logEvents(new StatsEvent[]{new ClickEvent("discover_page_ui_loaded",
                    StatisticsAPI.ReadSource.HOME_REC_BA_V2, new Object[]{"ba_ids", baId})});
        }
    }
}
