/*
 * Reacts to the reasons submitted in a not-interested dialog for one trend topic post by hiding
 * that post and reporting the dislike.
 */
package app.search.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.NoInterestReason;

import app.common.util.CommonUtils;
import app.post.ui.NoInterestDialog;

public class NoInterestListener implements NoInterestDialog.OnReasonsSubmittedListener {
	public final Feed feed;
	public final FeedsPost post;
	public final NoInterestDialog popup;
	public final TrendTopicFragment trendFragment;

	public NoInterestListener(TrendTopicFragment trendFragment, Feed feed, FeedsPost post, NoInterestDialog popup) {
		this.trendFragment = trendFragment;
		this.feed = feed;
		this.post = post;
		this.popup = popup;
	}

	@Override
	public void onReasonsSubmitted(NoInterestReason[] reasons) {
		// The dislike is sent only when the post was found among the visible rows and removed. The
		// dialog is dismissed in every case.
		if (TrendTopicFragment.removeFeedById(trendFragment, feed.getFeedId()) != null) {
			CommonUtils.dislikePost(post.getPostId(), reasons, null);
		}
		popup.dismiss();
	}
}
