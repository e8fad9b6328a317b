/*
 * Posted by BaseAd to the main looper; passes the reward to the ad's current listener, if any.
 */
package ad.core;

class RewardTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;

    RewardTask(BaseAd base, Ad ad) {
        this.base = base;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdReward(ad);
    }
}
