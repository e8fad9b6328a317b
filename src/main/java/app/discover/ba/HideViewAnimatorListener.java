/*
 * Hides a BaHomepageFragment's toast view 1.5 seconds after the animation it listens to ends. Only
 * the end callback does any work.
 */
package app.discover.ba;

import android.view.View;

import com.nineoldandroids.animation.Animator;

//隐藏文字
public class HideViewAnimatorListener implements Animator.AnimatorListener {
    public final BaHomepageFragment fragment;

    public HideViewAnimatorListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The fragment is checked both now and again when the delayed task runs, because it may be
        // removed from its activity during the 1500 ms wait.
        if (!fragment.isAdded()) {
            return;
        }
        BaHomepageFragment.toastViewOf(fragment).postDelayed(() -> {
                    if (!fragment.isAdded()) {
                        return;
                    }
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    BaHomepageFragment.toastViewOf(fragment).setVisibility(View.INVISIBLE);
                },
                1500L);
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
