package app.ba.feed;

import android.view.View;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaManagersActivity;

/**
 * Opens the personal info page of the User stored as the clicked view's tag, and records a
 * user_detail click event with the activity's ba id. A view whose tag is not a User is ignored.
 */
public class UserClickListener implements View.OnClickListener {

    public final BaManagersActivity activity;
    public UserClickListener(BaManagersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof User) {
            User user = (User) v.getTag();
            AppUtils.openPersonalInfo(v.getContext(), user.getJacketId());
            // The event is recorded only after a User tag was found and its page opened.
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("user_detail", 0, new Object[]{"ba_id", BaManagersActivity.getBaId(activity)})});
        }
    }
}
