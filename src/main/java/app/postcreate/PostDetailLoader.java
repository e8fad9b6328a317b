/*
 * Presenter that loads a single PostDetail by post id through CommunityApi and shows loading on
 * the attached ListCallback view.
 */
package app.postcreate;

import app.community.util.CommunityApi;

import com.community.app.net.bean.PostDetail;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;

public class PostDetailLoader extends ListPresenter<ListCallback<PostDetail>, PostDetail> {

  public long postId;

  public PostDetailLoader(long postId) {
    this.postId = postId;
  }

  @Override public boolean isEmpty(PostDetail result) {
    PostDetail postDetail = (PostDetail) result;
    return postDetail == null;
  }

  @Override public boolean needsLoad() {
    // A postId of 0 or less never loads, whatever the base class decides.
    return postId > 0 && super.needsLoad();
  }

  @Override public void load() {
    // Nothing starts without an attached view, and the loading flag blocks a second request while
    // one is pending.
    if (isViewAttached() && !loading) {
      loading = true;
      ((ListCallback) getView()).showLoading();
      CommunityApi.getPostDetail(postId, this);
    }
  }
}
