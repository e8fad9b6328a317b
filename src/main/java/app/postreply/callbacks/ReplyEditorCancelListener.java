/*
 * When a dialog over the reply editor is cancelled, finishes the editor and hides the soft
 * keyboard.
 */
package app.postreply.callbacks;

import android.content.DialogInterface;

import com.community.app.views.postreply.ReplyEditorActivity;

public class ReplyEditorCancelListener implements DialogInterface.OnCancelListener {

    public final ReplyEditorActivity activity;

    public ReplyEditorCancelListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
        ReplyEditorActivity.hideKeyboardOf(activity);
    }
}
