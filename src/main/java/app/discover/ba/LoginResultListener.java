/*
 * Reacts when an activity started for a result returns to RecBaTabFragment. On RESULT_OK it acts
 * on the first entry of the first card as if it had been tapped: an entry still to be joined goes
 * to RecBaTabFragment.onChildClicked, any other opens its homepage, and each path logs a click
 * event. Any other result logs a tips-overlay event and shows the novice finger view again.
 */
package app.discover.ba;

import android.content.Intent;
import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageV2Activity;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ActivityResultCallback;

public class LoginResultListener implements ActivityResultCallback {

    public final RecBaTabFragment fragment;

    public LoginResultListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Only position (0, 0) is used; a null entry there ends the call without logging
            // anything.
            RecBaCardV2.BaWrapper baWrapper = app.discover.ba.RecBaTabFragment.getCardsAdapter(this.fragment).getChild(0, 0);
            if (baWrapper == null) {
                return;
            }
            if ((RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA == baWrapper.getButtonAction()) && !baWrapper.isJoined()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("join_and_enter_ba_at_discover", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
                app.discover.ba.RecBaTabFragment.onChildClicked(this.fragment, 0, 0);
            } else {
                Ba baInfo = baWrapper.getBaInfo();
                this.fragment.startActivity(BaHomepageV2Activity.createIntent(this.fragment.getContext(), baInfo.getBaId()));
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("just_enter_ba_at_discover", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
            }
        } else {
            // Any result code other than RESULT_OK, including cancel, lands here.
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("clear_discover_tips_overlay", null)});
            app.discover.ba.RecBaTabFragment.getNoviceFingerView(this.fragment).setVisibility(View.VISIBLE);
        }
    }
}
