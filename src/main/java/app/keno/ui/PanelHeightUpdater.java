/*
 * On every animation frame, resizes KenoBetFragment's small odd panel to the animator's current
 * value, in pixels.
 */
package app.keno.ui;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public class PanelHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final KenoBetFragment fragment;

    public PanelHeightUpdater(KenoBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int-valued animator; setLayoutParams is called again so the changed
        // height takes effect.
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = KenoBetFragment.getSmallOddPanel(this.fragment).getLayoutParams();
        layoutParams.height = value;
        KenoBetFragment.getSmallOddPanel(this.fragment).setLayoutParams(layoutParams);
    }
}
