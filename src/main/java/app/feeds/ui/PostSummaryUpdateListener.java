/*
 * Applies an updated post's summary and hashtags to the post a grid row already holds. It then
 * rebinds the summary and the media of that row.
 */
package app.feeds.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public class PostSummaryUpdateListener extends ValueObserver {

    public final GridPostViewHolder holder;

    public PostSummaryUpdateListener(GridPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue value, Object arg) {
        // The change argument must be a FeedsPost, or the cast throws.
        FeedsPost post = (FeedsPost) arg;

        if (GridPostViewHolder.getPost(holder) == null) {
            return;
        }

        // The summary may be null. In that case null is stored and bound, and bindMedias receives
        // a null list.
        PostSummary summary = post.getPostSummary();
        GridPostViewHolder.getPost(holder).setPostSummary(summary);
        GridPostViewHolder.getPost(holder).setHashtags(post.getHashtags());

        GridPostViewHolder.bindSummary(holder, summary);

        PostMedia[] mediaList = summary != null ? summary.getMediaList() : null;
        GridPostViewHolder.bindMedias(holder, mediaList);
    }

}
