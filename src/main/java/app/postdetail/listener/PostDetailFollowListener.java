/*
 * When a follow change is reported, rebinds the post header's follow button to the poster of the
 * activity's current detail so it shows the new state. The user id and new state arguments are not
 * read.
 */
package app.postdetail.listener;

import com.community.app.ui.FollowButton;
import com.community.app.views.postdetail.PostDetailActivity;

public class PostDetailFollowListener implements FollowButton.OnFollowChangedListener {

    public final PostDetailActivity activity;

    public PostDetailFollowListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowChanged(long userId, boolean newState) {
        PostDetailActivity.getPostHeaderView(activity).followButton.bindUser(PostDetailActivity.getPostDetail(activity).getPoster());
    }
}
