/*
 * When the dialog's button is clicked in the rich reply editor, disposes its disposables and runs
 * the activity's default back handling.
 */
package app.postreply.callbacks;

import android.content.DialogInterface;

import com.community.app.views.postreply.ReplyRichEditorActivity;

public class RichDiscardDialogListener implements DialogInterface.OnClickListener {

    public final ReplyRichEditorActivity activity;

    public RichDiscardDialogListener(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReplyRichEditorActivity.getDisposables(activity).dispose();
        ReplyRichEditorActivity.callSuperOnBackPressed(activity);
    }
}
