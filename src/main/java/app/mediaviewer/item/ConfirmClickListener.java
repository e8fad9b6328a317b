/*
 * Dialog button handler that ignores the dialog and which button was pressed, and always calls the
 * activity's requestSavePermissionOf.
 */
package app.mediaviewer.item;

import android.content.DialogInterface;

import com.community.app.views.mediaviewer.MediasViewerActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final MediasViewerActivity activity;

    public ConfirmClickListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediasViewerActivity.requestSavePermissionOf(activity);
    }
}
