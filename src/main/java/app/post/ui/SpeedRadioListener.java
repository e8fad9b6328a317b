/*
 * Maps each of the five speed radio IDs to its index in SpeedDialog.speeds and applies that speed;
 * any other ID is ignored.
 */
package app.post.ui;

import android.widget.RadioGroup;

import com.xb.community.R;

public class SpeedRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final SpeedDialog speedDialog;

    public SpeedRadioListener(SpeedDialog speedDialog) {
        this.speedDialog = speedDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // IDs map in order, so speed_radio_3, for example, selects index 3, which is 1.5f.
            case R.id.speed_radio_0:
                SpeedDialog.selectSpeed(speedDialog, 0);
                break;
            case R.id.speed_radio_1:
                SpeedDialog.selectSpeed(speedDialog, 1);
                break;
            case R.id.speed_radio_2:
                SpeedDialog.selectSpeed(speedDialog, 2);
                break;
            case R.id.speed_radio_3:
                SpeedDialog.selectSpeed(speedDialog, 3);
                break;
            case R.id.speed_radio_4:
                SpeedDialog.selectSpeed(speedDialog, 4);
                break;
            // Other IDs, including -1 when the group's check is cleared, change nothing; tapping
            // the already checked button fires no change at all.
            default:
                break;
        }
    }
}
