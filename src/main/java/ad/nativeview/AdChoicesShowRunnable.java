/*
 * Collapses an AdChoicesView's text view to zero width when run. It reads the current layout
 * width, builds one hide animator on first use, stores it on the view and starts it;
 * AdChoicesShowUpdater applies each frame, and the AdChoicesView itself is registered as the
 * animator's lifecycle listener.
 */
package ad.nativeview;

import android.animation.ValueAnimator;

import com.xb.topnews.ad.ui.AdChoicesView;

public class AdChoicesShowRunnable implements Runnable {
    public final AdChoicesView adChoicesView;

    public AdChoicesShowRunnable(AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    @Override
    public void run() {
        int width = AdChoicesView.getTextView(adChoicesView).getLayoutParams().width;
        // A width of zero or less means there is nothing to collapse, so no animation starts.
        if (AdChoicesView.getTextView(adChoicesView) == null || width <= 0) {
            return;
        }
        // The animator is built only once and stored, so later runs replay it with the keyframes
        // computed from the first width.
        if (null == AdChoicesView.getHideAnimator(adChoicesView)) {
            // The keyframes step the width down in thirds over 500 ms; for a width of 90 the
            // values pass through 90, 60, 30 and 0.
            AdChoicesView.setHideAnimator(adChoicesView, ValueAnimator.ofInt(width < 0 ? 0 : width, width < 0 ? 0 : width * 2 / 3, width < 0 ? 0 : (width / 3), 0).setDuration(500));
            AdChoicesView.getHideAnimator(adChoicesView).addUpdateListener(new AdChoicesShowUpdater(this));
            AdChoicesView.getHideAnimator(adChoicesView).addListener(adChoicesView);
        }
        AdChoicesView.getHideAnimator(adChoicesView).start();
    }
}
