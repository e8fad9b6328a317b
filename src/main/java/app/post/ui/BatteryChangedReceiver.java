/*
 * Maps each battery broadcast to an icon on the controller's battery image. Charging and full have
 * their own icons, and any other status picks one by charge percentage. A broadcast it cannot map
 * leaves the icon unchanged.
 */
package app.post.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.xb.community.R;

/**
 * Battery icon of the video controller's top bar: charging, full, or the level in steps of
 * 10/20/50/80/100 percent.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    public final VideoPlayerController controller;

    public BatteryChangedReceiver(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status reads as unknown and so falls to the level branch.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            controller.battery.setImageResource(R.drawable.battery_charging);
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            controller.battery.setImageResource(R.drawable.battery_full);
        } else {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // A scale of 0 or less would divide by zero, so the icon is left as it was.
            if (scale <= 0) {
                return;
            }
            // Level over scale, truncated to a whole percent: level 45 of scale 50 gives 90, above
            // 80, so battery_100, while 21 gives battery_50. A value above 100 matches no branch.
            int percentage = (int) (((float) level / (float) scale) * 100f);
            if (percentage <= 10) {
                controller.battery.setImageResource(R.drawable.battery_10);
            } else if (percentage <= 20) {
                controller.battery.setImageResource(R.drawable.battery_20);
            } else if (percentage <= 50) {
                controller.battery.setImageResource(R.drawable.battery_50);
            } else if (percentage <= 80) {
                controller.battery.setImageResource(R.drawable.battery_80);
            } else if (percentage <= 100) {
                controller.battery.setImageResource(R.drawable.battery_100);
            }
        }
    }
}
