/*
 * Height listener for any given view: each animation frame writes the animated Integer value, in
 * pixels, into that view's layout height and reapplies the params.
 */
package app.keno.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public class ViewHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewHeightAnimator(KenoBetFragment fragment, View view) {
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
