/*
 * Requests one page of a jacket's follower list or following list, chosen by followerMode, sending
 * target_jacket_id and page as a JSON body. Responses are typed as FriendWrapper and return to
 * this loader, which is passed as the callback to PagedListLoader's handlers.
 */
package app.personal.ui;

import com.community.app.net.bean.Friend;
import com.community.app.net.bean.FriendWrapper;

import app.util.Logger;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;

public class FriendPageLoader extends PagedListLoader<PagedListView<FriendWrapper>, FriendWrapper, Friend> {
    public long targetJacketId;
    public boolean followerMode;

    public FriendPageLoader(long targetJacketId, boolean followerMode) {
        this.targetJacketId = targetJacketId;
        this.followerMode = followerMode;
    }

    @Override
    public void requestPage(int page) {
        // The two branches build identical parameters and differ only in the endpoint:
        // follower_list when followerMode is true, following_list otherwise.
        if (followerMode) {
            final CommonParams params = new CommonParams("https://api.example/api/follow/follower_list");
            params.values.put("target_jacket_id", targetJacketId);
            params.values.put("page", page);
            Logger.getRequest(FriendWrapper.class, params.url, params.toJson().toString(), this);
        } else {
            final CommonParams params = new CommonParams("https://api.example/api/follow/following_list");
            params.values.put("target_jacket_id", targetJacketId);
            params.values.put("page", page);
            Logger.getRequest(FriendWrapper.class, params.url, params.toJson().toString(), this);
        }
    }
}
