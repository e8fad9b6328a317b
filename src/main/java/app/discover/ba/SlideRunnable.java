/*
 * Runs a 500 ms upward slide on a HomeFeedsFragment. In expand mode the RecyclerView and the toast
 * view move up together by offset pixels; otherwise only the toast moves. SlideAnimatorListener
 * resets the translation when the slide ends.
 */
package app.discover.ba;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideRunnable implements Runnable {
    public final HomeFeedsFragment owner;
    public final boolean expand;
    public final int offset;

    public SlideRunnable(HomeFeedsFragment owner, boolean expand, int offset) {
        this.owner = owner;
        this.expand = expand;
        this.offset = offset;
    }

    @Override
    public void run() {
        AnimatorSet slideAnim = new AnimatorSet();
        if (expand) {
            // Negated so that a positive offset moves views up: an offset of 120 animates
            // translationY from its current value to -120.
            float offset = -this.offset;
            slideAnim.playTogether(
                    ObjectAnimator.ofFloat(HomeFeedsFragment.getRecyclerView(owner), "translationY", offset),
                    ObjectAnimator.ofFloat(HomeFeedsFragment.getToastView(owner), "translationY", offset));
        } else {
            slideAnim.playTogether(
                    ObjectAnimator.ofFloat(HomeFeedsFragment.getToastView(owner), "translationY", -offset));
        }

        slideAnim.addListener(new SlideAnimatorListener(this));
        slideAnim.setDuration(500L).start();
    }
}
