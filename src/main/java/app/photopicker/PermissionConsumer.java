package app.photopicker;

import com.welrirel.photopicker.PhotoPickerActivity;

public class PermissionConsumer implements j.b.c.d_2 {

    public final PhotoPickerActivity activity;


    public PermissionConsumer(final PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Object o) throws Exception {
        f.l.a.e_2 permission = (f.l.a.e_2) o;
        // Granted continues; refused with c false opens app settings; refused with c true does
        // nothing.
        if (permission.b) {
            PhotoPickerActivity.onPermissionGranted(activity);
        } else if (!permission.c) {
            PhotoPickerActivity.openAppSettings(activity, activity.getPackageName());
        }
    }
}
