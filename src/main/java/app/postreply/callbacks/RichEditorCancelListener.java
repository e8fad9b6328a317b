/*
 * When a dialog over the rich reply editor is cancelled, finishes that editor and hides its soft
 * keyboard.
 */
package app.postreply.callbacks;

import android.content.DialogInterface;

import com.community.app.views.postreply.ReplyRichEditorActivity;

public class RichEditorCancelListener implements DialogInterface.OnCancelListener {

    public final ReplyRichEditorActivity activity;

    public RichEditorCancelListener(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
        ReplyRichEditorActivity.hideKeyboardFor(activity, activity);
    }
}
