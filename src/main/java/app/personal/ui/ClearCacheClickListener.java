/*
 * Starts the activity's cache-clearing task when the dialog button is pressed.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.views.personal.SettingActivity;

public class ClearCacheClickListener implements DialogInterface.OnClickListener {
  public final SettingActivity activity;

  public ClearCacheClickListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A new inner task bound to the activity is built on every click, so each confirmation starts
    // its own run.
    activity.new ClearCacheTask().execute(new Void[0]);
  }
}
