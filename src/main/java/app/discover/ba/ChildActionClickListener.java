/*
 * Handles taps on the join/enter button of a recommended row in RecBaV2Activity. The group and
 * child positions come from view tags that RecBaAdapter.getChildView writes on every bind, and
 * they pick the entry from the activity's adapter. An entry still to be joined goes to
 * RecBaV2Activity.handleBaClick, any other opens its homepage, and each path logs its own click
 * event.
 */
package app.discover.ba;

import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.home.RecBaV2Activity;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;

public class ChildActionClickListener implements View.OnClickListener {
    public final RecBaV2Activity activity;

    public ChildActionClickListener(RecBaV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Views without both Integer tags are ignored, so the click does nothing.
        Object groupPositionTag = v.getTag(R.id.groupPosition);
        Object childPositionTag = v.getTag(R.id.childPosition);
        if (groupPositionTag instanceof Integer && childPositionTag instanceof Integer) {
            final int groupPosition = (Integer) groupPositionTag;
            final int childPosition = (Integer) childPositionTag;

            RecBaCardV2.BaWrapper selectedChild = RecBaV2Activity.getAdapter(this.activity).getChild(groupPosition, childPosition);
            // This is the same rule RecBaAdapter uses to show the join label, so the action taken
            // matches the button text.
            if ((RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA == selectedChild.getButtonAction()) && !selectedChild.isJoined()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("join_and_enter_ba_at_discover", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
                RecBaV2Activity.handleBaClick(this.activity, groupPosition, childPosition);
            } else {
                Ba baInfo = selectedChild.getBaInfo();
                this.activity.startActivity(BaHomepageV2Activity.createIntent(v.getContext(), baInfo.getBaId()));
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("just_enter_ba_at_discover", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            }
        }
    }

}
