/*
 * Wraps a Facebook Audience Network rewarded video for one placement and registers itself as that
 * ad's listener on each load. It turns every SDK callback below into the matching BaseAd event,
 * reporting this wrapper as the ad. The time stamped in onAdLoaded, together with cacheMillis,
 * makes the ad count as invalidated once that much time has passed. show does nothing unless the
 * ad is loaded and still valid.
 */
package ad.alliance;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.core.BaseAd;
import ad.error.AdError;
import app.news.core.rewardvideo.RewardVideoAd;

/**
 * A rewarded video of the Facebook Audience Network for one placement; invalid once older than its
 * cache time.
 */
public class AllianceAd extends BaseAd implements RewardVideoAd, RewardedVideoAdListener {
    public final RewardedVideoAd rewardedVideoAd;
    public final long cacheMillis;
    /**
     * Stays 0 until the first fill, so the age check in isAdInvalidated is skipped until then.
     */
    public long loadedAt;

    public AllianceAd(Context context, String placementId, int cacheValidTime) {
        super(placementId, 0);
        this.rewardedVideoAd = new RewardedVideoAd(context, placementId);
        // Zero or negative falls back to one hour.
        this.cacheMillis = (cacheValidTime > 0 ? cacheValidTime : 3600) * 1000L;
    }

    @Override
    public boolean isAdLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    public boolean isAdInvalidated() {
        // With cacheValidTime 0, cacheMillis is 3,600,000, so an ad filled at time t counts as
        // invalid from t + 3,600,001 ms on, even if the SDK still holds it.
        return rewardedVideoAd.isAdInvalidated()
                || (loadedAt > 0 && System.currentTimeMillis() - loadedAt > cacheMillis);
    }

    @Override
    public void loadAd() {
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void show() {
        if (isAdLoaded() && !isAdInvalidated()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void destroy() {
        rewardedVideoAd.destroy();
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
        onAdLoadFailed(this, new AdError(adError.getErrorCode(), adError.getErrorMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadedAt = System.currentTimeMillis();
        onAdLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        onAdClicked(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The SDK's logged impression is what reports the ad as shown.
        onAdShowed(this);
    }

    @Override
    public void onRewardedVideoCompleted() {
        onAdReward(this);
    }

    @Override
    public void onRewardedVideoClosed() {
        onAdClosed(this);
    }
}
