/*
 * Deferred task, posted by ShowFocusListener, that moves focus to the reply dialog's input field
 * and shows the keyboard.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;

public class FocusRequestRunnable implements Runnable {

    public final ShowFocusListener owner;

    public FocusRequestRunnable(ShowFocusListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // Skips the work if the dialog is no longer added by the time the post runs.
        if (!owner.dialog.isAdded()) {
            return;
        }
        PostLiveActivity.ReplyDialog.getInput(owner.dialog).requestFocus();
        PostLiveActivity.ReplyDialog.showKeyboard(owner.dialog);
    }
}
