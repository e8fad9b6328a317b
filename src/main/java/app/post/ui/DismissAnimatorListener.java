/*
 * Finishes GenderDialogFragment's slide-out. When the animation ends or is cancelled, it removes
 * the fragment through dismissAllowingStateLoss, but only if the fragment has not saved its state
 * since its last onResume.
 */
package app.post.ui;

import com.nineoldandroids.animation.Animator;

public class DismissAnimatorListener implements Animator.AnimatorListener {

    public final GenderDialogFragment owner;

    public DismissAnimatorListener(GenderDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!GenderDialogFragment.hasSavedState(owner)) {
            try {
                // An IllegalStateException from the removal is caught and dropped, so it never
                // leaves the animation callback.
                GenderDialogFragment.dismissOnAnimationEnd(owner);
            } catch (IllegalStateException e) {
            }
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!GenderDialogFragment.hasSavedState(owner)) {
            try {
                GenderDialogFragment.dismissOnAnimationCancel(owner);
            } catch (IllegalStateException e) {
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
