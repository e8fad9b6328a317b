/*
 * When the dialog's button is clicked, clears the reply editor's disposables and then slides the
 * editor out.
 */
package app.postreply.callbacks;

import android.content.DialogInterface;

import com.community.app.views.postreply.ReplyEditorActivity;

public class DiscardDialogListener implements DialogInterface.OnClickListener {

    public final ReplyEditorActivity activity;

    public DiscardDialogListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReplyEditorActivity.getDisposables(activity).clear();
        ReplyEditorActivity.slideOutEditor(activity);
    }
}
