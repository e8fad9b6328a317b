/*
 * Handles the submit of the not-interested dialog for one search result. It removes the feed from
 * the owning fragment, reports the dislike with the chosen reasons, then dismisses the dialog.
 */
package app.search.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.NoInterestReason;

import app.common.util.CommonUtils;
import app.post.ui.NoInterestDialog;

public class DislikeCallback implements NoInterestDialog.OnReasonsSubmittedListener {
	public final SearchPostFragment owner;
	public final Feed feed;
	public final FeedsPost post;
	public final NoInterestDialog dialog;

	public DislikeCallback(SearchPostFragment owner, Feed feed, FeedsPost post, NoInterestDialog dialog) {
		this.owner = owner;
		this.feed = feed;
		this.post = post;
		this.dialog = dialog;
	}

	@Override
	public void onReasonsSubmitted(NoInterestReason[] reasons) {
		Feed feedToDel = SearchPostFragment.removeFeed(owner, feed.getFeedId());
		// Null means the feed was no longer listed, so no dislike request is sent, but the dialog
		// still closes.
		if (feedToDel != null) {
			CommonUtils.dislikePost(post.getPostId(), reasons, null);
		}
		dialog.dismiss();
	}
}
