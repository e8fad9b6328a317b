/*
 * Updates a VideoPlayerController's battery icon from battery broadcasts. Charging and full status
 * each get a fixed icon. Any other status turns the level and scale extras into a percentage and
 * picks one of five icons by threshold. Every branch reaches the icon through the controller's
 * static getBatteryView accessor.
 */
package app.post.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.xb.community.R;

public class BatteryReceiver extends BroadcastReceiver {

    public final VideoPlayerController view;

    public BatteryReceiver(VideoPlayerController view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
        BatteryManager本用来获取电量信息
        BatteryManager.EXTRA_LEVEL 电池的当前电量，介于0到EXTRA_SCALE之间
        BatteryManager.EXTRA_SCALE 电池电量的最大值
        */
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

            VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_charging);
        }
        else if (status == BatteryManager.BATTERY_STATUS_FULL) {

            VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_full);
        }
        else {

            int level = intent.getIntExtra(
                    BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(
                    BatteryManager.EXTRA_SCALE, 0);

            // Float division keeps the fraction before scaling. For example, level 45 and scale
            // 100 give 45 and the battery_50 icon, where integer division would give 0 for every
            // level below scale.
            int batteryLevel = (int)(((float) level / scale) * 100.0f);

            // Thresholds are inclusive upper bounds checked in ascending order, so 10 maps to
            // battery_10 and 11 to battery_20. A result above 100 matches no branch and leaves the
            // current icon in place.
            if (batteryLevel <= 10) {
                VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_10);
            }
            else if (batteryLevel <= 20) {
                VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_20);
            }
            else if (batteryLevel <= 50) {
                VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_50);
            }
            else if (batteryLevel <= 80) {
                VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_80);
            }
            else if (batteryLevel <= 100) {
                VideoPlayerController.getBatteryView(view).setImageResource(R.drawable.battery_100);
            }


        }
    }



}
