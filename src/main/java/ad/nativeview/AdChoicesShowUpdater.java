/*
 * Frame listener for the hide animator built by AdChoicesShowRunnable. It reaches the
 * AdChoicesView through the runnable's field, sets the text view's layout width to the animated
 * integer and requests a layout.
 */
package ad.nativeview;

import android.animation.ValueAnimator;

import com.xb.topnews.ad.ui.AdChoicesView;

public class AdChoicesShowUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AdChoicesShowRunnable adChoicesView;

    public AdChoicesShowUpdater(AdChoicesShowRunnable adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator is built with ValueAnimator.ofInt.
        int val = (Integer) animation.getAnimatedValue();
        AdChoicesView.getTextView(adChoicesView.adChoicesView).getLayoutParams().width = val;
        AdChoicesView.getTextView(adChoicesView.adChoicesView).requestLayout();
    }
}
