/*
 * Finishes the reply editor when its animation ends or is cancelled, so the screen closes even if
 * the animation is cut short; start and repeat events are ignored.
 */
package app.postreply.callbacks;

import com.community.app.views.postreply.ReplyEditorActivity;
import com.nineoldandroids.animation.Animator;

public class FinishOnAnimationListener implements Animator.AnimatorListener {

    public final ReplyEditorActivity activity;

    public FinishOnAnimationListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.finish();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
