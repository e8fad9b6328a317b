/*
 * Handles the server's reply to deleting one post from the host fragment's list. On success it
 * shows a toast, removes the first entry with a matching post id from the host's postWrapper
 * array, and redraws the list, showing the empty view when nothing is left. On failure it shows a
 * toast with the error. Nothing happens once the host is detached.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.mvp.PagedListView;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import java.util.Arrays;

/**
 * 删除动态的回调
 */
public class PostDeleteCallback implements RequestCallback<EmptyResult> {
  /**
   * Fragment whose postWrapper array is edited in place and whose list view is redrawn.
   */
  public final JacketPostsFragment host;
  public final long postId;

  public PostDeleteCallback(JacketPostsFragment host, long postId) {
    this.host = host;
    this.postId = postId;
  }

  @Override
  public void onSuccess(EmptyResult emptyResult) {
    if (!host.isAttached()) {
      return;
    }

    ToastHelper.showDefaultToast(host.getListView().getContext(), R.string.post_options_delete_success, Toast.LENGTH_SHORT);

    if (host.postWrapper == null) {
      return;
    }
    long postId = this.postId;
    if (host.postWrapper.getList() == null
            || host.postWrapper.getList().length == 0) {
      return;
    }

    // Example: for [A, B, C] and B's id, index is 1. C shifts into slot 1, giving [A, C, C], and
    // the copy shortened by one leaves [A, C]. Only the first match is removed, and no match
    // leaves the list unchanged.
    int index = -1;
    for (int i = 0; i < host.postWrapper.getList().length; i++) {
      if (host.postWrapper.getList()[i].getPostId() == postId) {
        index = i;
        break;
      }
    }
    if (index < 0) {
      return;
    }
    for (int i = index; i < host.postWrapper.getList().length - 1; i++) {
      host.postWrapper.getList()[i] = host.postWrapper.getList()[i + 1];
    }
    host.postWrapper.setList(Arrays.copyOf(host.postWrapper.getList(), host.postWrapper.getList().length - 1));
    if (host.isAttached()) {
      ((PagedListView) host.getListView()).showData(host.postWrapper);
      if (host.isEmptyWrapper(host.postWrapper)) {
        host.getListView().showEmptyView();
      }
    }
  }

  @Override
  public void onError(int code, String errorMsg) {
    if (!host.isAttached()) {
      return;
    }

    // The server text is preferred; a null or empty message falls back to the default failure
    // string.
    if (!TextUtils.isEmpty(errorMsg)) {
      ToastHelper.showError(host.getListView().getContext(), errorMsg, Toast.LENGTH_SHORT);
    } else {
      ToastHelper.showDefaultToast(host.getListView().getContext(), R.string.post_options_delete_failure, Toast.LENGTH_SHORT);
    }
  }
}
