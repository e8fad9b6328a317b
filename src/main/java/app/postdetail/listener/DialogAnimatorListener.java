/*
 * Ends the reply dialog when its animation stops. A cancelled animation dismisses it through
 * dismissFromSubmit, and a completed one through dismissFromBack.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;
import com.nineoldandroids.animation.Animator;

public class DialogAnimatorListener implements Animator.AnimatorListener {

    public final PostLiveActivity.ReplyDialog dialog;

    public DialogAnimatorListener(PostLiveActivity.ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // An IllegalStateException raised by the dismissal is swallowed, so it never propagates
        // out of the animation callback.
        try {
            PostLiveActivity.ReplyDialog.dismissFromSubmit(dialog);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            PostLiveActivity.ReplyDialog.dismissFromBack(dialog);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
