/*
 * Opens the media viewer when an image of a post in AuditPostsActivity's list is tapped. It passes
 * the grid child found by its position tag, the post and the position.
 */
package app.ba.manage.callbacks;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.views.ba.manage.AuditPostsActivity;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;

public class AuditPostMediaClickListener implements FeedsPostViewHolder.ImageClickListener {

    public final AuditPostsActivity activity;

    public AuditPostMediaClickListener(AuditPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(PostMediasLayout gridLayout, FeedsPost post, int position, PostMedia media) {
        // Grid children are looked up by a tag equal to their position, which yields the view that
        // was tapped.
        PostMediaView view = gridLayout.findChildByTag(position);
        AuditPostsActivity.openMediaViewerFor(activity, view, post, position);
    }
}
