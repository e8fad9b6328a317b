/*
 * Applies the reasons a user submits in the not-interested dialog for one feed post. The feed is
 * removed from the HomeFeedsFragment by its feed id. The dislike and its reasons are sent for the
 * post only when that removal found an item, and the dialog is dismissed in either case.
 */
package app.discover.ba;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.NoInterestReason;

import app.common.util.CommonUtils;
import app.post.ui.NoInterestDialog;

/**
 * 不感兴趣
 */
public class NoInterestCallback implements NoInterestDialog.OnReasonsSubmittedListener {
    public final HomeFeedsFragment owner;
    public final Feed feed;
    public final FeedsPost post;
    public final NoInterestDialog callback;

    public NoInterestCallback(HomeFeedsFragment owner, Feed feed, FeedsPost post, NoInterestDialog callback) {
        this.owner = owner;
        this.feed = feed;
        this.post = post;
        this.callback = callback;
    }

    @Override
    public void onReasonsSubmitted(NoInterestReason[] reasons) {
        if (HomeFeedsFragment.removeFeedById(owner, feed.getFeedId()) != null) {
            CommonUtils.dislikePost(post.getPostId(), reasons, null);
        }
        callback.dismiss();
    }
}
