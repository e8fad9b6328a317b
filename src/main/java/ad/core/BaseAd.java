/*
 * Base for ads that relay their own events: each listener callback posts a task to the main
 * looper, so the assigned listener hears loads, failures, shows, clicks, closes and rewards on the
 * main thread, asynchronously to the call. The tasks read the listener field only when they run,
 * so setting it to null drops events that are still queued.
 */
package ad.core;

import android.os.Handler;
import android.os.Looper;

import ad.error.AdError;

import java.util.UUID;

public abstract class BaseAd implements Ad, AdListener {

    protected String placementId;
    protected String id;
    protected AdListener listener;
    protected boolean ready;
    long loadTime;

    protected BaseAd(String placementId, int adId) {
        this.placementId = placementId;
        // A fresh random UUID for each instance, so two ads for the same placement still differ by
        // id.
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShowed(Ad ad) {
        new Handler(Looper.getMainLooper()).post(new ShowedTask(this, ad));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        long finishTime = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new LoadSucceededTask(this, ad));
    }

    @Override
    public void onAdClicked(Ad ad) {
        new Handler(Looper.getMainLooper()).post(new ClickedTask(this, ad));
    }

    @Override
    public void onAdClosed(Ad ad) {
        new Handler(Looper.getMainLooper()).post(new ClosedTask(this, ad));
    }

    @Override
    public String getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void onAdLoadFailed(Ad ad, AdError error) {
        new Handler(Looper.getMainLooper()).post(new LoadFailedTask(this, ad, error));
    }

    @Override
    public void onAdReward(Ad ad) {
        new Handler(Looper.getMainLooper()).post(new RewardTask(this, ad));
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }
}
