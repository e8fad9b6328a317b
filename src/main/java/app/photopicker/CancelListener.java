/*
 * When the dialog it is attached to is cancelled, hands the cancellation to the activity's
 * onBackPressed, so cancelling acts like pressing Back.
 */
package app.photopicker;

import android.content.DialogInterface;

import com.welrirel.photopicker.PhotoPickerActivity;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final PhotoPickerActivity activity;

    public CancelListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onBackPressed();
    }
}
