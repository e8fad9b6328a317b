/*
 * Posted by BaseAd to the main looper; hands the ad and its error to the ad's listener read at run
 * time, if not null.
 */
package ad.core;

import ad.error.AdError;

class LoadFailedTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;
    private final AdError error;

    LoadFailedTask(BaseAd base, Ad ad, AdError error) {
        this.base = base;
        this.ad = ad;
        this.error = error;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdLoadFailed(ad, error);
    }
}
