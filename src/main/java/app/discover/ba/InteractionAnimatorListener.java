package app.discover.ba;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Lets go of the interaction-ad sway once it has finished, so the next bind starts a new one.
 */
public class InteractionAnimatorListener extends AnimatorListenerAdapter {

    public final BaHomepageFragment.BaChildToolbarView owner;

    public InteractionAnimatorListener(BaHomepageFragment.BaChildToolbarView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.interactionAnimator == animation) {
            owner.interactionAnimator = null;
        }
    }
}
