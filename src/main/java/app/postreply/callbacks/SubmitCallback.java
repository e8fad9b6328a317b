/*
 * Publishes the reply once the user agrees in the publish agreement dialog, through the same
 * publishReplyOf call as the publish button.
 */
package app.postreply.callbacks;

import com.community.app.views.postreply.ReplyEditorActivity;

import app.post.ui.PublishAgreementDialog;

public class SubmitCallback implements PublishAgreementDialog.AgreementListener {
    public final ReplyEditorActivity activity;

    public SubmitCallback(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgreed() {
        ReplyEditorActivity.publishReplyOf(activity);
    }
}
