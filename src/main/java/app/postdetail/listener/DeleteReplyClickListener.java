/*
 * Dialog button handler that passes the stored post's id and true to
 * ReplyPostDetailActivity.setFavoriteOf, whichever button fires it.
 */
package app.postdetail.listener;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

public class DeleteReplyClickListener implements DialogInterface.OnClickListener {

    public final ReplyPostDetailActivity activity;
    public final IPost post;

    public DeleteReplyClickListener(ReplyPostDetailActivity activity, IPost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReplyPostDetailActivity.setFavoriteOf(activity, post.getPostId(), true);
    }
}
