/*
 * Drives the height of the view passed in from an int animator, setting the layout height to each
 * frame's value and reapplying the params so the view lays out again.
 */
package app.keno.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public class ViewHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewHeightUpdater(KenoBetFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        params.height = value;
        this.view.setLayoutParams(params);
    }
}
