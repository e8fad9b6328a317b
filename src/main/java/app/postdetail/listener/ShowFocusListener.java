/*
 * When the reply dialog is shown, queues a FocusRequestRunnable on the input view, so the focus
 * and keyboard requests run on a later pass of the UI thread rather than inside onShow.
 */
package app.postdetail.listener;

import android.content.DialogInterface;

import com.community.app.views.postdetail.PostLiveActivity;

public class ShowFocusListener implements DialogInterface.OnShowListener {

    public final PostLiveActivity.ReplyDialog dialog;

    public ShowFocusListener(PostLiveActivity.ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        PostLiveActivity.ReplyDialog.getInput(this.dialog).post(new FocusRequestRunnable(this));
    }
}
