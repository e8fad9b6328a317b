/*
 * Pages through the replies of one jacket id using PagedListLoader. Each request posts the jacket
 * id and the page as JSON, with this fragment as the callback. Loading more requires
 * visibleToUser. When visibility turns on, refresh is called, but only if the view is attached,
 * the loader is active, the network is available and no request is running. A reply is deleted
 * through CommunityApi with a DeleteReplyCallback, which also removes it from the loaded data.
 */
package app.personal.ui;

import com.community.app.net.bean.MyReplyPost;
import com.community.app.net.bean.MyReplyWrapper;

import app.util.Logger;
import app.common.util.CommonUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.community.util.CommunityApi;

public class JacketRepliesFragment extends PagedListLoader<PagedListView<MyReplyWrapper>, MyReplyWrapper, MyReplyPost> {
    public long jacketId;
    /**
     * 判断view是否被展现出来
     */
    public boolean visibleToUser = false;

    public JacketRepliesFragment(long jacketId) {
        super();
        this.jacketId = jacketId;
    }

    @Override
    public void requestPage(int page) {
        CommonParams params = new CommonParams("https://community.example/api/post/jacket_replies");
        params.body.put("target_jacket_id", jacketId);
        params.body.put("page", page);
        // Passing this means the fragment itself receives each page's response.
        Logger.postJson(MyReplyWrapper.class, params.path, params.toJson().toString(), this);
    }

    public void setVisibleToUser(boolean visibleToUser) {
        if (this.visibleToUser != visibleToUser) {
            this.visibleToUser = visibleToUser;
            // Turning visibility off never triggers a refresh, because the last check needs
            // visibleToUser to be true.
            if (isViewAttached() && active && CommonUtils.isNetworkAvailable(getView().getContext()) && !requesting && (super.canLoadMore() && this.visibleToUser)) {
                refresh();
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        return super.canLoadMore() && visibleToUser;
    }

    public void deletePost(long postId) {
        DeleteReplyCallback callback = new DeleteReplyCallback(this, postId);
        CommunityApi.deletePost(postId, callback);
    }

    // Under the names the my-replies screen and its retry callback use.
    public void loadMore() {
        loadNextPage();
    }

    /** Whether the last request was for a next page (not page 1). */
    public boolean isLoadingMore() {
        return !isRefresh;
    }
}
