/*
 * Broadcast receiver that mirrors battery state in the VideoPlayerController's battery icon. The
 * charging and full statuses each have their own drawable. Any other status computes a percentage
 * from level and scale and picks the smallest bucket of 10, 20, 50, 80 or 100 that holds it.
 */
package ad.nativeview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.xb.topnews.ads.R;

public class BatteryReceiver extends BroadcastReceiver {
    public final VideoPlayerController controller;

    public BatteryReceiver(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra defaults to unknown, which falls through to the percentage
        // branch.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            // 充电中
            VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_charging);
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            // 充电完成
            VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_full);
        } else {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // Example: level 37 at scale 100 gives 37, shown with the 50 drawable. If scale is
            // missing it defaults to 0. A level above 0 then gives infinity, which casts to
            // Integer.MAX_VALUE and matches no bucket. A level of 0 gives NaN, which casts to 0
            // and selects the 10 drawable.
            int percentage = (int) (((float) level / (float) scale) * (float) 100);
            if (percentage <= 10) {
                VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_10);
            } else if (percentage <= 20) {
                VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_20);
            } else if (percentage <= 50) {
                VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_50);
            } else if (percentage <= 80) {
                VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_80);
            } else if (percentage <= 100) {
                VideoPlayerController.getBatteryImage(controller).setImageResource(R.drawable.battery_100);
            }
        }
    }
}
