/*
 * Wraps one Facebook InterstitialAd and forwards its listener callbacks to the AbstractAdInstance
 * hooks, passing itself as the instance. loadAd stamps the start time and registers this object as
 * the listener; readiness combines the base class's flags with the SDK's own loaded and
 * invalidated state.
 */
package app.ad.alliance;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ad.AbstractAdInstance;

/**
 * An interstitial of the Facebook Audience Network for one placement. It is ready while loaded,
 * not destroyed or invalidated, and younger than its cache time.
 */
public class AllianceAdInstance extends AbstractAdInstance implements InterstitialAdListener {
    public final InterstitialAd interstitialAd;

    public AllianceAdInstance(Context context, String placementId, int cacheValidTime) {
        super(placementId, cacheValidTime);
        interstitialAd = new InterstitialAd(context, placementId);
    }

    @Override
    public void loadAd() {
        loadTime = System.currentTimeMillis();
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public boolean isLoaded() {
        return loaded && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean isReady() {
        // A null loadedAt sets no age limit; otherwise, with cacheSeconds 30, an ad loaded 25 s
        // ago is ready (25000 < 30000) and one loaded 30 s ago is not.
        return !destroyed && isLoaded() && !interstitialAd.isAdInvalidated()
                && (loadedAt == null || System.currentTimeMillis() - loadedAt < cacheSeconds * 1000L);
    }

    /**
     * Shows the interstitial; false when it is not ready.
     */
    public boolean show() {
        // Because of &&, interstitialAd.show() is never called for an ad that is not ready.
        return isReady() && interstitialAd.show();
    }

    @Override
    public void destroy() {
        // The flag is set before the SDK ad is destroyed, so isReady reports false from here on.
        destroyed = true;
        interstitialAd.destroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        onShown(this);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        onClosed(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onLoadFailed(this, adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        onClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
