/*
 * Opens the profile avatar full screen when it is tapped, provided the activity has a user page
 * with a jacket user; otherwise the tap does nothing. The avatar URL becomes a one-element image
 * list that the media viewer opens at index 0, with extra.show_index and extra.show_save set to
 * false. overridePendingTransition(0, 0) drops the transition animation.
 */
package app.personal.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.User;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.personal.PersonalInfoActivity;

public class PersonalAvatarClickListener implements View.OnClickListener {
    public final PersonalInfoActivity activity;

    public PersonalAvatarClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PersonalInfoActivity.getUserPage(activity) == null) {
            return;
        }
        User user = PersonalInfoActivity.getUserPage(activity).getJacket();
        if (user == null) {
            return;
        }
        String[] images = new String[1];
        images[0] = user.getAvatar();
        Intent intent = MediasViewerActivity.createUrlIntent(activity.getApplicationContext(),
                images, 0);
        intent.putExtra("extra.show_index", false);
        intent.putExtra("extra.show_save", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
