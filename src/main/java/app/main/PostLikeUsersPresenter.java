/*
 * Loads pages of users who liked a post through PagedListLoader. requestPage posts a JSON body
 * with the post id, like state and page number, parsed into PostLikeUser arrays, with this
 * presenter as the callback. Loading is gated by the enabled flag, which starts false.
 */
package app.main;

import com.community.app.net.bean.ListWrapper;
import com.community.app.net.bean.PostLikeUser;

import app.util2.AppUtils;
import app.net.client.HttpClient;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.ListResponseParser;

public class PostLikeUsersPresenter extends PagedListLoader<PagedListView<ListWrapper<PostLikeUser>>, ListWrapper<PostLikeUser>, PostLikeUser> {

    public long postId;

    public int likeState;

    public boolean enabled = false;

    public PostLikeUsersPresenter(long postId, int likeState) {
        this.postId = postId;
        this.likeState = likeState;
    }

    @Override
    public void requestPage(int pageNo) {
        CommonParams params = new CommonParams("https://app-server.example/api/post/like_list");
        params.params.put("post_id", Long.valueOf(this.postId));
        params.params.put("like_state", Integer.valueOf(this.likeState));
        params.params.put("page", Integer.valueOf(pageNo));
        HttpClient.postRequest(params.url, params.toJson().toString(), new ListResponseParser(PostLikeUser[].class), this);
    }

    public void setEnabled(boolean enabled) {
        // Only a real change acts. Turning the flag on refreshes at once if the view is attached
        // and visible, the network is available, no load is running and the base rules allow
        // loading; turning it off never refreshes.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if ((isViewAttached()) && (this.visible) && (AppUtils.isNetworkAvailable(getView().getContext())) &&
                    (!this.loading) && (super.canLoad()) && (this.enabled)) {
                refresh();
            }
        }
    }

    @Override
    public boolean canLoad() {
        // Adds the enabled flag to the base rules, so nothing loads before setEnabled(true).
        return (super.canLoad()) && (this.enabled);
    }
}
