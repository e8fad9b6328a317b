/*
 * Forwards each ad event from a pooled AdView to the owning PlacementAd's listener, passing the
 * PlacementAd in place of the reporting view so callers only see the placement. The listener is
 * read on every event, so one set after construction still gets later events.
 */
package app.ads.nativepool;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.AdView;

/**
 * Hands the pool's events to the PlacementAd's listener, with the PlacementAd as the ad.
 */
public class DefaultAdListener implements AdEventListener {
    public final PlacementAd owner;

    public DefaultAdListener(PlacementAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdView adView) {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(owner);
        }
    }

    @Override
    public void onAdImpression(AdView adView) {
        if (owner.listener != null) {
            owner.listener.onAdImpression(owner);
        }
    }

    @Override
    public void onAdClicked(AdView adView) {
        if (owner.listener != null) {
            owner.listener.onAdClicked(owner);
        }
    }

    @Override
    public void onAdClosed(AdView adView) {
        if (owner.listener != null) {
            owner.listener.onAdClosed(owner);
        }
    }

    @Override
    public void onAdFailed(AdView adView, AdEvent adEvent) {
        // The failure event is passed through unchanged; only the view argument is replaced by the
        // owner.
        if (owner.listener != null) {
            owner.listener.onAdFailed(owner, adEvent);
        }
    }
}
