/*
 * Passes the Firebase instance ID token from a successful request on to the activity's build info
 * display.
 */
package app.personal.ui;

import com.community.app.views.personal.SettingActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.iid.InstanceIdResult;

public class SettingSuccessListener implements OnSuccessListener {
  public final SettingActivity activity;

  public SettingSuccessListener(SettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  @Override
  public void onSuccess(Object object) {
    InstanceIdResult buildInfo = (InstanceIdResult) object;
    // A null result is shown as a missing token, the same as a failure or cancel.
    SettingActivity.showBuildInfo(activity, buildInfo != null ? buildInfo.getToken() : null);
  }
}
