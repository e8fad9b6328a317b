/*
 * Handles one RxPermissions result for saving: a grant saves the image, a denial that can be asked
 * again shows the storage-permission dialog, and a permanent denial shows the save-permission
 * dialog.
 */
package app.mediaviewer.item;

import com.community.app.views.mediaviewer.MediasViewerActivity;

import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;

public class ResultConsumer implements Consumer {

    public final MediasViewerActivity activity;

    public ResultConsumer(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The raw Consumer receives Object, so any other type throws ClassCastException.
        Permission result = ((Permission) o);
        if (result.granted) {
            // 用户已同意该权限
            activity.saveImage();
        } else if (result.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,
            // 那么下次再次启动时，还会提示请求权限的对话框
            MediasViewerActivity.showStoragePermissionDialogOf(activity);
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            MediasViewerActivity.showSavePermissionDialogOf(activity);
        }
    }
}
