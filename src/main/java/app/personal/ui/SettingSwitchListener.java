/*
 * Saves the auto-translate preference each time the switch flips; nothing on screen is refreshed
 * here.
 */
package app.personal.ui;

import android.widget.CompoundButton;

import com.community.app.views.personal.SettingActivity;

import app.prefs.AppPrefs;

public class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public SettingSwitchListener(SettingActivity settingActivity) {
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AppPrefs.setAutoTranslate(isChecked);
  }
}
