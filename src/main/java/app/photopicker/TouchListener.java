package app.photopicker;

import android.view.MotionEvent;
import android.view.View;

import com.welrirel.photopicker.PhotoPickerActivity;

/**
 * While the folder list is showing, any touch toggles the list and is consumed by returning true.
 * Otherwise it returns false so the view handles the touch as usual.
 */
public class TouchListener implements View.OnTouchListener {

    public final PhotoPickerActivity activity;

    public TouchListener(final PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.folderShowing) {
            PhotoPickerActivity.toggleFolderList(activity);
            return true;
        }
        return false;
    }
}
