/*
 * When the user agrees in PublishAgreementDialog, calls CreatePostActivity.refresh on the activity
 * given at construction.
 */
package app.postcreate;

import com.community.app.views.postcreate.CreatePostActivity;

import app.post.ui.PublishAgreementDialog;

public class PostRefreshListener implements PublishAgreementDialog.AgreementListener {
  public final CreatePostActivity activity;

  public PostRefreshListener(CreatePostActivity activity) {
    this.activity = activity;
  }

  @Override public void onAgreed() {
    CreatePostActivity.refresh(activity);
  }
}
