/*
 * Animates the width of an AdChoicesView's text view: on each animator frame it writes the current
 * integer value into that view's layout width, then requests a layout so the new width is applied.
 */
package ad.nativeview;

import android.animation.ValueAnimator;

import com.xb.topnews.ad.ui.AdChoicesView;

public class AdChoicesAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AdChoicesView adChoicesView;

    public AdChoicesAnimationUpdater(AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        AdChoicesView.getTextView(adChoicesView).getLayoutParams().width = val;
        AdChoicesView.getTextView(adChoicesView).requestLayout();
    }
}
