package app.discover.ba;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the join prompt once its bouncing animation has run out.
 */
public class JoinPromptListener extends AnimatorListenerAdapter {

    public final BaHomepageFragment fragment;

    public JoinPromptListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation has already been cleared by hideJoinPrompt.
        if (fragment.joinPromptAnimator == animation) {
            fragment.hideJoinPrompt();
        }
    }
}
