package app.discover.ba;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the switch-ba prompt once its bouncing animation has run out.
 */
public class SwitchPromptListener extends AnimatorListenerAdapter {

    public final BaHomepageFragment fragment;

    public SwitchPromptListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation has already been cleared by hideSwitchPrompt.
        if (fragment.switchPromptAnimator == animation) {
            BaHomepageFragment.hideSwitchPrompt(fragment);
        }
    }
}
