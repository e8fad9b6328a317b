/*
 * When a FeedsPost value is published, copies its summary and hashtags onto the holder's bound
 * post and rebinds the summary and media views. Nothing happens while no post is bound.
 */
package app.feeds.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostSummary;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public  class PostDataObserver extends ValueObserver {
    private final  MatchVotePostViewHolder holder;

    public PostDataObserver( MatchVotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue observable, Object value) {
        FeedsPost data = (FeedsPost) value;
        if (holder.post == null) {
            return;
        }
        PostSummary newSummary = data.getPostSummary();
        holder.post.setPostSummary(newSummary);
        holder.post.setHashtags(data.getHashtags());
        holder.bindSummary(newSummary);
        // A missing summary binds a null media list rather than reading from a null summary.
        holder.bindMedias(newSummary != null ? newSummary.getMediaList() : null);
    }
}
