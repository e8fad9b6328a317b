/*
 * Opens the reply editor on the live post screen once the user accepts the publish agreement
 * dialog.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;

import app.post.ui.PublishAgreementDialog;

public class PostLiveRefreshListener implements PublishAgreementDialog.AgreementListener {

    public final PostLiveActivity activity;

    public PostLiveRefreshListener(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgreed() {
        PostLiveActivity.openReplyEditor(activity);
    }
}
