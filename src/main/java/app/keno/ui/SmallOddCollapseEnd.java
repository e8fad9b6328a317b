/*
 * Animation end listener that hides KenoBetFragment's small odd panel with GONE, so it no longer
 * takes layout space once the animation finishes.
 */
package app.keno.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class SmallOddCollapseEnd extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    public final KenoBetFragment fragment;

    public SmallOddCollapseEnd(KenoBetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        KenoBetFragment.getSmallOddPanel(this.fragment).setVisibility(View.GONE);
    }
}
