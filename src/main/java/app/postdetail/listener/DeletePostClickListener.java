/*
 * Handles a dialog button press by calling setFavoriteOf on the activity with the stored post's id
 * and false. The which argument is not consulted.
 */
package app.postdetail.listener;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

public class DeletePostClickListener implements DialogInterface.OnClickListener {

    public final ReplyPostDetailActivity activity;
    public final IPost post;

    public DeletePostClickListener(ReplyPostDetailActivity activity, IPost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReplyPostDetailActivity.setFavoriteOf(activity, post.getPostId(), false);
    }
}
