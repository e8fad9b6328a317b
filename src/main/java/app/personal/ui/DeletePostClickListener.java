/*
 * Positive-button handler of the draft delete dialog: on click it asks the fragment's draft
 * presenter to delete the draft whose id matches the given post's id.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;

public class DeletePostClickListener implements DialogInterface.OnClickListener {
	public final PostDraftListFragment fragment;
	public final IPost post;

	public DeletePostClickListener(PostDraftListFragment fragment, IPost post) {
		this.fragment = fragment;
		this.post = post;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((PostDraftPresenter) PostDraftListFragment.getPresenterOf(fragment)).deleteDraft(post.getPostId());
	}
}
