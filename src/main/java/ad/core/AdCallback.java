package ad.core;

import ad.error.AdError;

/**
 * A caller waiting on a placement of an AdManager: told the ad that loaded for it (or the
 * failure), then what happens to that ad.
 */
public interface AdCallback {
    void onAdLoaded(Ad ad);

    void onAdLoadFailed(AdError error);

    void onAdShowed(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    void onAdReward(Ad ad);
}
