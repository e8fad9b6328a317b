/*
 * Runs once on the first layout pass after an ad is bound, sliding the ad view into sight if it is
 * still attached and not yet visible.
 */
package app.postdetail.listener;

import android.view.View;
import android.view.ViewTreeObserver;

public class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LiveAdView adView;

    public AdLayoutListener(LiveAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before any check so it fires only once per bind, even on the early return.
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!LiveAdView.isAttached(adView) || adView.getVisibility() == View.VISIBLE) {
            return;
        }
        LiveAdView.showWithAnimation(adView);
    }
}
