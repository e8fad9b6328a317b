/*
 * Receives each RxPermissions result. A grant continues the picker's setup through
 * onPermissionGranted. A denial where the rationale may no longer be shown calls openAppSettings
 * with the app's package name. A plain denial does nothing.
 */
package app.photopicker;

import com.welrirel.photopicker.PhotoPickerActivity;
import io.reactivex.functions.Consumer;

public class PermissionConsumer implements Consumer {

    public final PhotoPickerActivity activity;


    public PermissionConsumer(final PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Object o) throws Exception {
        com.tbruyelle.rxpermissions2.Permission permission = (com.tbruyelle.rxpermissions2.Permission) o;
        if (permission.granted) {
            PhotoPickerActivity.onPermissionGranted(activity);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            PhotoPickerActivity.openAppSettings(activity, activity.getPackageName());
        }
    }
}
