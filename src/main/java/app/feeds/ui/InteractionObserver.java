/*
 * Keeps a MatchVotePostViewHolder's interaction row in step with published Interaction values.
 * When a value arrives that is not the post's own Interaction object, its state is copied into
 * that object and the row is rebound.
 */
package app.feeds.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

public  class InteractionObserver extends ValueObserver {
    private final  MatchVotePostViewHolder holder;

    public InteractionObserver( MatchVotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue observable, Object value) {
        Interaction newValue = (Interaction) value;
        if (holder.post == null) {
            return;
        }
        if (holder.post.getInteraction() == null) {
            return;
        }
        // This is an identity check: republishing the post's own object would only copy it onto
        // itself, so that case is skipped.
        if (holder.post.getInteraction() == newValue) {
            return;
        }
        holder.post.getInteraction().updateTo(newValue);
        FeedsPost post = holder.post;
        if (post != null) {
            holder.bindInteraction(post.getInteraction());
        }
    }
}
