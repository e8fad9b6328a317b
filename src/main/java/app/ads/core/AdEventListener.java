package app.ads.core;

/**
 * Told what happens to an AdView. onAdEvent is a failure that carries an event (the same as
 * onAdFailed).
 */
public interface AdEventListener {
    default void onAdLoaded(AdView adView) {
    }

    void onAdImpression(AdView adView);

    void onAdClicked(AdView adView);

    void onAdClosed(AdView adView);

    void onAdFailed(AdView adView, AdEvent adEvent);

    default void onAdEvent(AdView adView, AdEvent adEvent) {
        onAdFailed(adView, adEvent);
    }
}
