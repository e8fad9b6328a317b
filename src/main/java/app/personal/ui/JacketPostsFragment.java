/*
 * Pages through the posts of one jacket id using PagedListLoader. Each request posts the jacket id
 * and the page number as JSON, with a new UserPostLoadCallback. Loading more is allowed only while
 * visibleToUser is true. When visibility turns on, refresh is called, but only if the view is
 * attached, the loader is active, the network is up and no request is in flight. It also deletes
 * posts through CommunityApi and passes several loader members to its callbacks under other names.
 */
package app.personal.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.UserPostWrapper;

import app.util.Logger;
import app.common.util.CommonUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.community.util.CommunityApi;

import io.reactivex.disposables.Disposable;

public class JacketPostsFragment extends PagedListLoader<PagedListView<UserPostWrapper>, UserPostWrapper, FeedsPost> {
    public long jacketId;
    /**
     * 判断view是否被展现出来
     */
    public boolean visibleToUser = false;
    public Disposable disposable;

    public JacketPostsFragment(long jacketId) {
        super();
        this.jacketId = jacketId;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Every setLoading call, true or false, disposes the stored subscription if one is set.
        // The field is not cleared, so later calls dispose the same one again.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean canLoadMore() {
        // The base rule still applies, and a hidden page never loads more.
        return super.canLoadMore() && visibleToUser;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        // Only a real change does anything, so setting the same value twice has no effect.
        if (this.visibleToUser != visibleToUser) {
            this.visibleToUser = visibleToUser;
            // super.canLoadMore() together with the new value is what this class's canLoadMore()
            // returns. Turning visibility off never refreshes, because that last check needs
            // visibleToUser to be true.
            if (isViewAttached() && active && CommonUtils.isNetworkAvailable(getView().getContext()) && !requesting && (super.canLoadMore() && this.visibleToUser)) {
                refresh();
            }
        }
    }

    @Override
    public void requestPage(int page) {
        // Each page request gets its own callback bound to this fragment.
        UserPostLoadCallback callback = new UserPostLoadCallback(this);
        CommonParams params = new CommonParams("https://community.example/api/post/jacket_posts");
        params.body.put("target_jacket_id", jacketId);
        params.body.put("page", page);
        Logger.postJson(UserPostWrapper.class, params.path, params.toJson().toString(), callback);
    }

    public void deletePost(long postId) {
        // Each deletion gets a PostDeleteCallback that carries the post id.
        PostDeleteCallback callback = new PostDeleteCallback(this, postId);
        CommunityApi.deletePost(postId, callback);
    }

    // Under the names the user-posts screen and its callbacks use.
    public boolean isAttached() {
        return isViewAttached();
    }

    public PagedListView<UserPostWrapper> getListView() {
        return getView();
    }

    /** The page, once its feeds are wrapped. */
    public void onLoaded(UserPostWrapper wrapper) {
        onSuccess(wrapper);
    }

    /** Wrapping the page's feeds failed: shown as a load error. */
    public void onLoadFailed() {
        onError(-1, null);
    }

    public void loadMore() {
        loadNextPage();
    }

    /** Whether the last request was for a next page (not page 1). */
    public boolean isLoadingMore() {
        return !isRefresh;
    }
}
