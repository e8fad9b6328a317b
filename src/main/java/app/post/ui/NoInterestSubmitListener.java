/*
 * Reports a post as uninteresting with the reasons picked in a NoInterestDialog, then closes that
 * dialog.
 */
package app.post.ui;

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.NoInterestReason;

import app.common.util.CommonUtils;

public class NoInterestSubmitListener implements NoInterestDialog.OnReasonsSubmittedListener {

  /**
   * Holds the NoInterestDialog passed as the third constructor argument; the PostOptionsMenu
   * argument is not kept.
   */
  public final NoInterestDialog menu;
  public final IPost post;

  public NoInterestSubmitListener(final PostOptionsMenu menu, final IPost post, final NoInterestDialog noInterestDialog) {
    this.post = post;
    this.menu = noInterestDialog;
  }

  @Override
  public void onReasonsSubmitted(final NoInterestReason[] reasons) {
    CommonUtils.dislikePost(post.getPostId(), reasons, null);
    // Closes the dialog right after the request is sent, without waiting for its result.
    menu.dismiss();
  }
}
