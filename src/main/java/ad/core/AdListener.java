package ad.core;

import ad.error.AdError;

/**
 * Told what happens to an Ad: loaded or failed to load, shown, clicked, closed, and rewarded
 * (rewarded video).
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdLoadFailed(Ad ad, AdError error);

    void onAdShowed(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    void onAdReward(Ad ad);
}
