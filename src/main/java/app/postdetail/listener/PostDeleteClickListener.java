/*
 * Dialog button handler that passes the post's id with false to
 * PostDetailActivity.setPostFavorite; PostForceDeleteClickListener does the same with true. The
 * pressed button index is not read.
 */
package app.postdetail.listener;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;
import com.community.app.views.postdetail.PostDetailActivity;

public class PostDeleteClickListener implements DialogInterface.OnClickListener {

    public final PostDetailActivity activity;
    public final IPost post;

    public PostDeleteClickListener(PostDetailActivity activity, IPost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PostDetailActivity.setPostFavorite(activity, post.getPostId(), false);
    }
}
