package ad.core;

import ad.error.AdError;

/**
 * Told what happens to an Ad2: loaded or failed to load, shown, clicked, closed, and rewarded
 * (rewarded video).
 */
public interface AdListener {
    void onAdLoaded(Ad2 ad);

    void onAdLoadFailed(Ad2 ad, AdError error);

    void onAdShowed(Ad2 ad);

    void onAdClicked(Ad2 ad);

    void onAdClosed(Ad2 ad);

    void onAdReward(Ad2 ad);
}
