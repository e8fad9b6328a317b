/*
 * Rebinds the toolbar's follow button to the poster of the activity's current detail whenever a
 * follow change is reported, ignoring both arguments. It mirrors PostDetailFollowListener, which
 * updates the header's button instead.
 */
package app.postdetail.listener;

import com.community.app.ui.FollowButton;
import com.community.app.views.postdetail.PostDetailActivity;

public class PostDetailFollowStatusListener implements FollowButton.OnFollowChangedListener {

    public final PostDetailActivity activity;

    public PostDetailFollowStatusListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowChanged(long userId, boolean newState) {
        PostDetailActivity.getToolbarFollowButton(activity).bindUser(PostDetailActivity.getPostDetail(activity).getPoster());
    }
}
