package app.post.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the publish banner has slid in, it stays for a while and then slides out again.
 */
public class SlideInListener extends AnimatorListenerAdapter {

    private final PublishStatusView owner;
    private boolean cancelled;

    public SlideInListener(PublishStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled slide-in has been replaced by another animation, which owns the banner now.
        if (!cancelled) {
            PublishStatusView.setSlideAnimator(owner, null);
            PublishStatusView.startHideAfterDelay(owner);
        }
    }
}
