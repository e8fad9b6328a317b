/*
 * On a failed token request, the activity shows its build info with a null token, the same path a
 * cancel takes, so the screen still fills in.
 */
package app.personal.ui;

import androidx.annotation.NonNull;

import com.community.app.views.personal.SettingActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class SettingFailureListener implements OnFailureListener {
  public final SettingActivity activity;

  public SettingFailureListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(@NonNull Exception exception) {
    SettingActivity.showBuildInfo(activity, null);
  }
}
