/*
 * On click, appends every path that is selected in the picker's photo adapter to the activity's
 * result list, then finishes the activity with that result.
 */
package app.photopicker;

import android.view.View;

import com.welrirel.photopicker.PhotoPickerActivity;

public class AddSelectedListener implements View.OnClickListener {

    public final PhotoPickerActivity activity;

    public AddSelectedListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhotoPickerActivity.getResultList(activity).addAll(PhotoPickerActivity.getPhotoAdapter(activity).selectedPaths);
        PhotoPickerActivity.finishWithResult(activity);
    }
}
