/*
 * Confirms a reply deletion: pressing the dialog button it is attached to passes the stored post's
 * id to deletePost on the fragment's presenter, cast to JacketRepliesFragment.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;

public class ReplyDeleteClickListener implements DialogInterface.OnClickListener {

    public final MyReplyFragment fragment;
    public final IPost post;

    public ReplyDeleteClickListener(MyReplyFragment fragment, IPost post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((JacketRepliesFragment) MyReplyFragment.getPresenterForDelete(fragment)).deletePost(post.getPostId());
    }
}
