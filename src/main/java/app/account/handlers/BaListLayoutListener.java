/*
 * Reports which boards are on screen once the FirstJoinBaActivity list has been laid out. On a
 * global layout it unregisters itself, then walks the visible flat positions. Each position is
 * turned into a group and child index into the activity's card list, and one
 * discover_page_ui_loaded event is saved with all the board ids collected.
 */
package app.account.handlers;

import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstJoinBaActivity;

import app.stats.Stats;

import java.util.ArrayList;
import java.util.List;

public class BaListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FirstJoinBaActivity activity;

    public BaListLayoutListener(FirstJoinBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before anything else, so later layout passes of the same list do not save the
        // event again.
        FirstJoinBaActivity.getListView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Nothing is reported when there are no cards or when at most one child view is laid out.
        if (FirstJoinBaActivity.getBaCards(activity).size() <= 0 || FirstJoinBaActivity.getListView(activity).getChildCount() <= 1) {
            return;
        }
        int firstPos = FirstJoinBaActivity.getListView(activity).getFirstVisiblePosition();
        int lastPos = FirstJoinBaActivity.getListView(activity).getLastVisiblePosition();
        List<Long> baIds = new ArrayList<>();

        // Collect the ids of the boards currently visible on screen
        for (int i = firstPos; i <= lastPos; i++) {
            // Flat list positions count group headers and children together, so each one is
            // unpacked into its group and child index.
            long packedPos = FirstJoinBaActivity.getListView(activity).getExpandableListPosition(i);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
            // A group header row gives child -1, which the bounds check below skips, so only board
            // rows add ids.
            int childPosition = ExpandableListView.getPackedPositionChild(packedPos);
            if (groupPosition < 0 || groupPosition >= FirstJoinBaActivity.getBaCards(activity).size()) {
                continue;
            }
            RecBaCardV2.BaWrapper[] baList = ((RecBaCardV2) FirstJoinBaActivity.getBaCards(activity).get(groupPosition)).getBaList();
            if (baList == null || childPosition < 0 || childPosition >= baList.length) {
                continue;
            }
            com.community.app.net.bean.Ba baInfo = baList[childPosition].getBaInfo();
            if (baInfo != null) {
                baIds.add(baInfo.getBaId());
            }
        }
        Stats.saveEvents(new ClickEvent("discover_page_ui_loaded", StatisticsAPI.ReadSource.MUST_JOIN_BA_PAGE, "ba_ids", baIds));
    }

}
