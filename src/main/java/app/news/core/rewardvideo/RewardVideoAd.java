package app.news.core.rewardvideo;

import ad.core.Ad;

/**
 * A rewarded video ad: shown full screen, it reports the reward through onAdReward.
 */
public interface RewardVideoAd extends Ad {
}
