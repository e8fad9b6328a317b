/*
 * Shows an undimmed, bottom-anchored dialog with a radio group of video playback speeds. A checked
 * radio button maps to an index into speeds. applySpeedIndex then pushes that speed to the player
 * and its control panel label through the listener, which must be a SpeedChangeHandler, and closes
 * the dialog.
 */
package app.post.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.xb.community.R;

public class SpeedDialog {

    public Context context;
    public Dialog dialog;
    public RadioGroup speedGroup;
    public SpeedChangeListener listener;

    public SpeedDialog(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_video_speed, null);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // Zero dim keeps the video behind the dialog fully visible.
        window.setDimAmount(0F);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.NoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new SpeedDialogShowListener(this));

        speedGroup = view.findViewById(R.id.radiogroup);
        speedGroup.setOnCheckedChangeListener(new SpeedRadioListener(this));
    }

    /**
     * Index order matches radio IDs 0 to 4 in SpeedRadioListener, so reordering one list means
     * reordering the other.
     */
    public static final float[] speeds = new float[]{0.5f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static Dialog getDialog(SpeedDialog speedDialog) {
        return speedDialog.dialog;
    }

    public static Context getContext(SpeedDialog speedDialog) {
        return speedDialog.context;
    }

    public static void selectSpeed(SpeedDialog speedDialog, int speedIndex) {
        speedDialog.applySpeedIndex(speedIndex);
    }

    public final void applySpeedIndex(int speedIndex) {

        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        float targetSpeed = speeds[speedIndex];

        if (listener != null) {
            SpeedChangeHandler handler = (SpeedChangeHandler) listener;
            VideoPlayerController.setSpeed(handler.controlPanel, targetSpeed);
            // Normal speed shows a fixed string resource; any other speed shows the float followed
            // by "X", so 1.5f gives "1.5X" and 2.0f gives "2.0X".
            if (targetSpeed == 1.0F) {
                VideoPlayerController.getSpeedView(handler.controlPanel).setText(R.string.video_player_speed);
            } else {
                VideoPlayerController.getSpeedView(handler.controlPanel).setText(targetSpeed + "X");
            }
            handler.controlPanel.player.setSpeed(targetSpeed);
        }
        // The dialog closes even when no listener is set.
        dialog.dismiss();
    }

    public interface SpeedChangeListener {

    }
}
