/*
 * Applies the result of an unfollow request to the FollowButton that sent it. On success the user
 * is marked unfollowed and the change is announced; on failure the button is redrawn from its
 * unchanged user.
 */
package app.post.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.event.IdFlagEvent;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;
import com.community.app.ui.FollowButton;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import org.greenrobot.eventbus.EventBus;

public class UnfollowCallback implements RequestCallback<EmptyResult> {
  public final long jacketId;
  public final FollowButton button;

  public UnfollowCallback(FollowButton button, long likeJacketId) {
    this.button = button;
    jacketId = likeJacketId;
  }

  @Override
  public void onSuccess(EmptyResult data) {
    // Ignored unless the button is still attached and bound to the user with this jacketId,
    // because a rebound button may now show someone else.
    if (FollowButton.isAttached(button)
            && FollowButton.getUser(button) != null
            && FollowButton.getUser(button).getJacketId() == this.jacketId) {
      button.progressBar.setVisibility(View.GONE);
      FollowButton.getUser(button).setFollow(false);
      button.bindUser(FollowButton.getUser(button));
      ToastHelper.showDefaultToast(button.getContext(), R.string.unfollow_success, Toast.LENGTH_SHORT);
      if (FollowButton.getFollowStateChangeListener(button) != null) {
        FollowButton.getFollowStateChangeListener(button).onFollowStateChanged(jacketId, false);
      }

      // IdFlagEvent(jacketId, false) publishes the unfollowed state on the default EventBus.
      EventBus.getDefault().post(new IdFlagEvent(jacketId, false));
    }
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
    if (!FollowButton.isAttached(button)) {
      return;
    }

    if (FollowButton.getUser(button) != null && FollowButton.getUser(button).getJacketId() == jacketId) {
      button.bindUser(FollowButton.getUser(button));
      if (!TextUtils.isEmpty(errorMessage)) {
        // A non-empty server message takes precedence over the generic unfollow_failure string.
        ToastHelper.showError(button.getContext(), errorMessage, Toast.LENGTH_SHORT);
      } else {
        ToastHelper.showDefaultToast(button.getContext(), R.string.unfollow_failure, Toast.LENGTH_SHORT);
      }
    }
  }
}
