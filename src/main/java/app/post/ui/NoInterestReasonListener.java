/*
 * Sends the reasons chosen in the no-interest dialog as a dislike of the stored post through
 * CommonUtils, then dismisses that dialog; each submission makes one dislike call.
 */
package app.post.ui;

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.NoInterestReason;

import app.common.util.CommonUtils;

public class NoInterestReasonListener implements NoInterestDialog.OnReasonsSubmittedListener
{
	public final IPost post;
	public final NoInterestDialog dialog;
	
	public NoInterestReasonListener(PostOptionsDialog optionsDialog, IPost post, NoInterestDialog dialog)
	{
		this.post = post;
		this.dialog = dialog;
	}
	
	@Override
	public void onReasonsSubmitted(NoInterestReason[] reasons)
	{
		CommonUtils.dislikePost(post.getPostId(), reasons, null);
		dialog.dismiss();
	}
}
