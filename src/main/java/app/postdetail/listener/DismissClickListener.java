/*
 * Closes the reply dialog it holds whenever the view it is attached to is clicked.
 */
package app.postdetail.listener;

import android.view.View;

import com.community.app.views.postdetail.PostLiveActivity;

public class DismissClickListener implements View.OnClickListener {

    public final PostLiveActivity.ReplyDialog dialog;

    public DismissClickListener(PostLiveActivity.ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
