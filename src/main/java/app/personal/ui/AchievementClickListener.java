/*
 * Handles a tap on an achievement item whose view tag holds an Achievement with a Ba. It saves two
 * statistics events, a read of that Ba and a click on the Ba button, both tagged with the
 * homepage-achievement source and the Ba id. It then opens that Ba's homepage.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Achievement;
import com.community.app.net.bean.Ba;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.personal.AchievementListActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class AchievementClickListener implements View.OnClickListener {
    public final AchievementListActivity activity;

    public AchievementClickListener(AchievementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // instanceof is also false for a null tag, so untagged views are ignored.
        if (!(v.getTag() instanceof Achievement)) {
            return;
        }
        Achievement achievement = (Achievement) v.getTag();
        Ba ba = achievement.getBa();
        if (ba == null) {
            return;
        }
        // Both events go to Stats.saveEvents in a single array before the new screen starts.
        Stats.saveEvents(new StatsEvent[]{new ReadBaEvent(ba.getBaId(), StatisticsAPI.ReadSource.HOMEPAGE_ACHIEVEMENT.paramValue),
                new ClickEvent("ba_btn", StatisticsAPI.ReadSource.HOMEPAGE_ACHIEVEMENT,
                        new Object[]{"ba_id", ba.getBaId()})});
        activity.startActivity(
                BaHomepageV2Activity.createIntent(
                        v.getContext(), ba.getBaId()));
    }
}
