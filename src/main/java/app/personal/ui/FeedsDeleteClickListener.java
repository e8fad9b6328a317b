/*
 * Confirms a post deletion: when the dialog button it is attached to is pressed, it passes the
 * stored post's id to deletePost on the fragment's presenter, cast to JacketPostsFragment.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.net.bean.IPost;

public class FeedsDeleteClickListener implements DialogInterface.OnClickListener {

    public final UserPostsFragment fragment;
    public final IPost post;

    public FeedsDeleteClickListener(UserPostsFragment fragment, IPost post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((JacketPostsFragment) UserPostsFragment.getPresenterForDelete(fragment)).deletePost(post.getPostId());
    }
}
