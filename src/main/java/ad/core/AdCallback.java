package ad.core;

import ad.error.AdError;

/**
 * A caller waiting on a placement of an AdManager: told the ad that loaded for it (or the
 * failure), then what happens to that ad.
 */
public interface AdCallback {
    void onAdLoaded(Ad2 ad);

    void onAdLoadFailed(AdError error);

    void onAdShowed(Ad2 ad);

    void onAdClicked(Ad2 ad);

    void onAdClosed(Ad2 ad);

    void onAdReward(Ad2 ad);
}
