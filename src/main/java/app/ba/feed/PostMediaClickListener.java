/*
 * Turns a tap on a post's media item into opening the media viewer from BaInsidePostFragment.
 */
package app.ba.feed;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;

public class PostMediaClickListener implements FeedsPostViewHolder.ImageClickListener {
    public final BaInsidePostFragment owner;

    public PostMediaClickListener(BaInsidePostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onImageClick(final PostMediasLayout view, final FeedsPost post, int position, final PostMedia media) {
        // The tapped child is looked up by its position tag, and the same position is passed to
        // the viewer together with the post.
        PostMediaView imageView = view.findChildByTag(position);
        BaInsidePostFragment.launchMediaViewer(owner, imageView, post, position);
    }
}
