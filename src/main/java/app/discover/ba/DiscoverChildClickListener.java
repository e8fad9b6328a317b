/*
 * Opens the homepage for a tapped row in RecBaTabFragment's expandable list and logs a ba_btn
 * click event.
 */
package app.discover.ba;

import android.view.View;
import android.widget.ExpandableListView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageV2Activity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class DiscoverChildClickListener implements ExpandableListView.OnChildClickListener {

    public final RecBaTabFragment fragment;

    public DiscoverChildClickListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        RecBaCardV2.BaWrapper selectedChild = RecBaTabFragment.getCardsAdapter(this.fragment).getChild(groupPosition, childPosition);
        // Rows with no entry or no Ba info are skipped, but the click still counts as handled.
        if (selectedChild != null && selectedChild.getBaInfo() != null) {
            Ba baInfo = selectedChild.getBaInfo();
            this.fragment.startActivity(BaHomepageV2Activity.createIntent(v.getContext(), baInfo.getBaId()));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_btn", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
        }
        // Returning true tells ExpandableListView the child click is consumed, so no default
        // handling follows.
        return true;
    }

}
