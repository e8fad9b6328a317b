package app.feeds.ui;

import com.community.app.net.bean.Interaction;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Sits on the shrinking half of the collect-icon flip: once the icon has shrunk to nothing, the
 * holder is redrawn with the new interaction, so the icon grows back in its new state.
 */
public class CollectAnimatorListener extends AnimatorListenerAdapter {

    public final FeedsPostViewHolder feedsHolder;
    public final PostViewHolder postHolder;
    public final Interaction interaction;

    public CollectAnimatorListener(FeedsPostViewHolder holder, Interaction interaction) {
        this.feedsHolder = holder;
        this.postHolder = null;
        this.interaction = interaction;
    }

    public CollectAnimatorListener(PostViewHolder holder, Interaction interaction) {
        this.feedsHolder = null;
        this.postHolder = holder;
        this.interaction = interaction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (feedsHolder != null) {
            feedsHolder.bindInteraction(interaction);
        } else if (postHolder != null) {
            postHolder.bindInteraction(interaction);
        }
    }
}
