package app.news.core.ad.activity;

import ad.core.Ad2;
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
    public void onAdLoaded(Ad2 ad) {
        if (!activity.isFinishing()) {
            ad.show();
        }
    }

    @Override
    public void onAdLoadFailed(Ad2 ad, AdError error) {
        activity.finish();
    }

    @Override
    public void onAdShowed(Ad2 ad) {
    }

    @Override
    public void onAdClicked(Ad2 ad) {
    }

    @Override
    public void onAdClosed(Ad2 ad) {
        activity.finish();
    }

    @Override
    public void onAdReward(Ad2 ad) {
        activity.onRewarded();
    }
}
