package app.news.core.rewardvideo;

import ad.core.Ad2;

/**
 * A rewarded video ad: shown full screen, it reports the reward through onAdReward.
 */
public interface RewardVideoAd extends Ad2 {
}
