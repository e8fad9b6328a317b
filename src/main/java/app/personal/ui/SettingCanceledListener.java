/*
 * When the token request is cancelled, the build info is still shown, with no token.
 */
package app.personal.ui;

import com.community.app.views.personal.SettingActivity;
import com.google.android.gms.tasks.OnCanceledListener;

public class SettingCanceledListener implements OnCanceledListener {
  public final SettingActivity activity;

  public SettingCanceledListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCanceled() {
    SettingActivity.showBuildInfo(activity, null);
  }
}
