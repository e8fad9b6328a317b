/*
 * Options-popup listener that handles only delete, forwarding the post to the owning
 * UserPostsFragment's delete request and returning true. Edit, report and collect all return
 * false.
 */
package app.personal.ui;

import com.community.app.net.bean.IPost;

import app.post.ui.PostOperationPopup;

public class PostOptionsListener implements PostOperationPopup.OperationListener {

	public final FeedsPostMenuListener owner;

	public PostOptionsListener(FeedsPostMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEdit(IPost post) {
		return false;
	}

	@Override
	public boolean onReport(IPost post) {
		return false;
	}

	@Override
	public boolean onDelete(IPost post) {
		UserPostsFragment.requestDelete(owner.adapter.fragment, post);
		return true;
	}

	@Override
	public boolean onCollect(IPost post) {
		return false;
	}
}
