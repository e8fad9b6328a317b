package app.news.core.ad.activity;

import ad.core.Ad;
import ad.core.AdListener;
import ad.error.AdError;

/**
 * The rewarded video screen's listener: shows the ad once loaded, records the reward, and closes
 * the screen when the ad fails or is closed.
 */
public class AllianceAdListener implements AdListener {
    public final BaseRewardedVideoActivity activity;

    public AllianceAdListener(BaseRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (!activity.isFinishing()) {
            ad.show();
        }
    }

    @Override
    public void onAdLoadFailed(Ad ad, AdError error) {
        activity.finish();
    }

    @Override
    public void onAdShowed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdClosed(Ad ad) {
        activity.finish();
    }

    @Override
    public void onAdReward(Ad ad) {
        activity.onRewarded();
    }
}
