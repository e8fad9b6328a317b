package app.feeds.ui;

import com.community.app.net.bean.Interaction;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Sits on the shrinking half of the collect-icon flip of MatchVotePostViewHolder: once the icon has shrunk
 * to nothing, the holder is redrawn with the new interaction and the icon grows back.
 */
public class LikeAnimationListener extends AnimatorListenerAdapter {

    public final MatchVotePostViewHolder holder;
    public final Interaction interaction;

    public LikeAnimationListener(MatchVotePostViewHolder holder, Interaction interaction) {
        this.holder = holder;
        this.interaction = interaction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.bindInteraction(interaction);
    }
}
