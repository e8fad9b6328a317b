/*
 * A click handler that passes a list captured at construction to the picker activity's
 * confirmSelection. Only the reference is stored, so any change made to the list before the click
 * is seen when the click happens.
 */
package app.photopicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.welrirel.photopicker.PhotoPickerActivity;

import java.util.List;

public class ConfirmClickListener implements View.OnClickListener {

    public final PhotoPickerActivity activity;
    public final List selectedList;

    public ConfirmClickListener(final PhotoPickerActivity activity, final List selectedList) {
        this.activity = activity;
        this.selectedList = selectedList;
    }

    /**
     * The KitKat annotation only quiets lint's API-level check and adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        PhotoPickerActivity.confirmSelection(activity, selectedList);
    }

}
