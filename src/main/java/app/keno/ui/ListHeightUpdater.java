/*
 * Animation frame listener that sets the small odd panel's height to each animated value.
 */
package app.keno.ui;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public class ListHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final KenoBetFragment fragment;

    public ListHeightUpdater(KenoBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; reassigning the layout params makes the panel
        // lay out again at the new height.
        int height = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = KenoBetFragment.getSmallOddPanel(this.fragment).getLayoutParams();
        layoutParams.height = height;
        KenoBetFragment.getSmallOddPanel(this.fragment).setLayoutParams(layoutParams);
    }
}
