/*
 * Turns a tap on a post's media grid into an open request on the tag homepage. The tapped child
 * view is looked up by its position and passed on with the post and that position.
 */
package app.tag;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.views.tag.TagHomepageActivity;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;

public class PostMediaClickListener implements FeedsPostViewHolder.ImageClickListener {
    public final TagHomepageActivity activity;

    public PostMediaClickListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(PostMediasLayout mediaList, FeedsPost post,
                             int mediaPosition, PostMedia media) {
        // The media position doubles as the child's lookup tag.
        PostMediaView mediaView = mediaList.findChildByTag(mediaPosition);
        TagHomepageActivity.callOpenMediaItem(activity, mediaView, post, mediaPosition);
    }

}
