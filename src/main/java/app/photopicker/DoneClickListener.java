/*
 * On click, finishes the picker activity with RESULT_OK and a null result Intent, so the caller
 * gets success with no data attached.
 */
package app.photopicker;

import android.app.Activity;
import android.view.View;

import com.welrirel.photopicker.PhotoPickerActivity;

public class DoneClickListener implements View.OnClickListener {

    public final PhotoPickerActivity activity;

    public DoneClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
