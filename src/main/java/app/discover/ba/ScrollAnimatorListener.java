/*
 * When the animation it is attached to ends, sets the HomeFeedsFragment's shown flag to true. It
 * then triggers the prompt 300 ms later by posting to the recommend layout.
 */
package app.discover.ba;

import com.nineoldandroids.animation.Animator;

public class ScrollAnimatorListener implements Animator.AnimatorListener {
    public final HomeFeedsFragment owner;
    public ScrollAnimatorListener(HomeFeedsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HomeFeedsFragment.setBaShown(owner, true);
        HomeFeedsFragment.getRecommendBaLayout(owner).postDelayed(() -> HomeFeedsFragment.triggerBaPrompt(owner), 300L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
