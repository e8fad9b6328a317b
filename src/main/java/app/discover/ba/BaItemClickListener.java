/*
 * Handles taps on a board row in the owning fragment's recommended-board list. The row's group and
 * child indices come from view tags, and the matching wrapper comes from the fragment's cards
 * adapter. The tap then either hands off to the fragment to join the board or opens the board's
 * homepage, and each path logs its own click event. Every tap also hides the novice finger hint if
 * it is showing.
 */
package app.discover.ba;

import android.content.Intent;
import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;

public class BaItemClickListener implements View.OnClickListener {
    private final RecBaTabFragment owner;

    public BaItemClickListener(RecBaTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object groupPos = v.getTag(R.id.groupPosition);
        Object childPos = v.getTag(R.id.childPosition);
        // A view without both integer tags skips joining and opening, but still reaches the
        // hint-hiding step below.
        if (groupPos instanceof Integer && childPos instanceof Integer) {
            int groupIndex = (int) groupPos;
            int childIndex = (int) childPos;
            RecBaCardV2.BaWrapper wrapper = RecBaTabFragment.getCardsAdapter(owner).getChild(groupIndex, childIndex);
            // The join path runs only when the button action is join and the board is not yet
            // joined; a joined board or any other action opens the homepage directly.
            if (RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA == wrapper.getButtonAction() && !wrapper.isJoined()) {
                Stats.logEvents(new StatsEvent[]{new ClickEvent("join_and_enter_ba_at_discover",
                        StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
                RecBaTabFragment.onChildClicked(owner, groupIndex, childIndex);
            } else {
                Ba baInfo = wrapper.getBaInfo();
                Intent intent = BaHomepageV2Activity.createIntent(v.getContext(), baInfo.getBaId());
                owner.startActivity(intent);
                Stats.logEvents(new StatsEvent[]{new ClickEvent("just_enter_ba_at_discover",
                        StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            }
        }
        if (RecBaTabFragment.getNoviceFingerView(owner).getVisibility() == View.VISIBLE) {
            RecBaTabFragment.getNoviceFingerView(owner).setVisibility(View.GONE);
        }
    }
}
