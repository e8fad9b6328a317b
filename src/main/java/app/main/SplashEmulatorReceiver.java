/*
 * Receives the emulator-check result broadcast and copies its boolean extra into both
 * AppConstants.emulator and AppConstants.isEmulator; broadcasts with any other action are ignored.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.community.app.views.SplashActivity;

import app.bootstrap.AppConstants;

public class SplashEmulatorReceiver extends BroadcastReceiver {

    public SplashEmulatorReceiver(SplashActivity splashActivity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xb.topnews.action.emulator_checked".equals(intent.getAction())) {
            // A missing extra counts as false.
            AppConstants.emulator = AppConstants.isEmulator = intent.getBooleanExtra("com.xb.topnews.extra.is_emulator", false);
            new StringBuilder("模拟器:").append(AppConstants.isEmulator).toString();
        }
    }
}
