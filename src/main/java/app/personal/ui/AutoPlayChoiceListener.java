/*
 * Turns a pick in the auto-play dialog into a saved AppPrefs.AutoPlayMode, refreshes the setting's
 * label on SettingActivity and closes the dialog.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.views.personal.SettingActivity;

import app.prefs.AppPrefs;

public class AutoPlayChoiceListener implements DialogInterface.OnClickListener {
  public final SettingActivity activity;

  public AutoPlayChoiceListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int choice) {
    AppPrefs.AutoPlayMode mode;
    AppPrefs.AutoPlayMode[] modes = AppPrefs.AutoPlayMode.values();
    // Indexes follow the enum's declaration order; a negative value such as a button code, or an
    // index at or past the end, falls back to AUTO_PLAY_WIFI.
    if (choice < 0 || choice >= modes.length) {
      mode = AppPrefs.AutoPlayMode.AUTO_PLAY_WIFI;
    } else {
      mode = modes[choice];
    }
    AppPrefs.setVideoMode(mode);
    SettingActivity.refreshVideoModeText(activity);
    dialog.dismiss();
  }
}
