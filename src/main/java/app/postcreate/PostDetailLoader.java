package app.postcreate;

import app.community.util.CommunityApi;

import com.community.app.net.bean.PostDetail;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;

public class PostDetailLoader extends ListPresenter {

  public long postId;

  public PostDetailLoader(long postId) {
    this.postId = postId;
  }

  @Override public boolean isEmpty(Object result) {
    PostDetail postDetail = (PostDetail) result;
    return postDetail == null;
  }

  @Override public boolean isValid() {
    return postId > 0 && super.isValid();
  }

  @Override public void load() {
    if (isViewAttached() && !requested) {
      requested = true;
      ((ListCallback) getView()).showLoading();
      CommunityApi.getPostDetail(postId, this);
    }
  }
}
