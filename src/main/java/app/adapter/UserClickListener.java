/*
 * Opens the personal info screen for a liked user on click. It reads the PostLikeUser from the
 * clicked view's tag and skips users who are not logged in. It then records a user_detail click
 * event and starts the activity only if an intent was created.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.PostLikeUser;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.personal.PersonalInfoActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class UserClickListener implements View.OnClickListener {
    public UserClickListener(PostLikeUserAdapter.UserPairViewHolder userPairViewHolder) {
    }

    @Override
    public void onClick(View v) {
        // Views without a PostLikeUser tag are ignored.
        if (v.getTag() instanceof PostLikeUser) {
            PostLikeUser user = (PostLikeUser) v.getTag();
            if (!user.isLogined()) {
                return;
            }
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", 0)});
            Intent intent = PersonalInfoActivity.createIntent(v.getContext(), user.getJacketId());
            if (intent != null){
                v.getContext().startActivity(intent);
            }
        }
    }
}
