/*
 * Observer that, when a post changes, copies its summary and hashtags into the holder's post and
 * redraws the summary and media views from the new summary. A missing summary passes null media to
 * the media binding.
 */
package app.feeds.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostSummary;

import app.util.observe.ValueObserver;
import app.util.observe.ObservableValue;

public class PostSummaryUpdater extends ValueObserver {

    public final FeedsPostViewHolder holder;

    public PostSummaryUpdater(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue value, Object newValue) {
        FeedsPost post = (FeedsPost) newValue;
        // Nothing happens until the holder has a post.
        if (holder.post != null) {
            PostSummary summary = post.getPostSummary();
            holder.post.setPostSummary(summary);
            holder.post.setHashtags(post.getHashtags());
            FeedsPostViewHolder.bindSummary(holder, summary);
            FeedsPostViewHolder.bindMedias(holder, summary != null ? summary.getMediaList() : null);
        }
    }
}
