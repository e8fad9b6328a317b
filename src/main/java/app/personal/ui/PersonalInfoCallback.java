/*
 * Fills the personal info screen from a UserPage response and does nothing once the activity is
 * destroyed. It stores the page on the activity, binds the identity with the current follow state,
 * sets the worn and poster badges and the follow counts, then shows or hides the field line and
 * the ba line depending on whether their text is present. Errors are ignored, and the screen stays
 * as it was.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import com.community.app.net.bean.Achievement;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.UserPage;
import com.community.app.views.personal.PersonalInfoActivity;

public class PersonalInfoCallback implements RequestCallback {
  public final PersonalInfoActivity activity;

  public PersonalInfoCallback(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object object) {
    UserPage userPage = (UserPage) object;
    // Checked first because the response can arrive after the activity is destroyed, when its
    // views must not be updated.
    if (!PersonalInfoActivity.isDestroyed(activity)) {
      PersonalInfoActivity.setUserPage(activity, userPage);
      IdentityDetial identity = userPage.getJacket();
      // The follow state from FollowMeta is copied onto the identity before binding; without
      // FollowMeta the identity keeps its own state.
      if (userPage.getFollowMeta() != null) {
        identity.setFollowState(userPage.getFollowMeta().getFollowState());
      }
      PersonalInfoActivity.bindIdentity(activity, identity);
      PersonalInfoActivity.setBadges(activity, userPage.getWearingBadges());
      PersonalInfoActivity.fillPosterBadges(activity, userPage.getBadges());
      UserPage.FollowMeta followMeta = userPage.getFollowMeta();
      // The counts stay unchanged when FollowMeta is missing.
      if (followMeta != null) {
        PersonalInfoActivity.getFollowNumView(activity).setText(AppUtils.formatCount(followMeta.getFollowingCount()));
        PersonalInfoActivity.getFollowerNumView(activity).setText(AppUtils.formatCount(followMeta.getFollowerCount()));
      }
      // The field line hides when there is no default field or its title is empty.
      if (userPage.getDefaultField() == null || TextUtils.isEmpty(userPage.getDefaultField().getPosterTitle())) {
        PersonalInfoActivity.getFieldInfoView(activity).setVisibility(View.GONE);
      } else {
        PersonalInfoActivity.getFieldInfoView(activity).setText(userPage.getDefaultField().getPosterTitle());
        PersonalInfoActivity.getFieldInfoView(activity).setVisibility(View.VISIBLE);
      }
      Achievement achievement = userPage.getDefaultAchievement();
      // The achievement, member, role name, ba and ba name must all be present; any one missing
      // hides the line.
      if (achievement == null || achievement.getMember() == null || TextUtils.isEmpty(achievement.getMember().getRoleName()) || achievement.getBa() == null || TextUtils.isEmpty(achievement.getBa().getName())) {
        PersonalInfoActivity.getBaInfoView(activity).setVisibility(View.GONE);
        return;
      }
      // Example: role name Admin and ba name Cats show as "Admin Cats".
      PersonalInfoActivity.getBaInfoView(activity).setText(achievement.getMember().getRoleName() + " " + achievement.getBa().getName());
      PersonalInfoActivity.getBaInfoView(activity).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onError(int code, String msg) {
  }
}
