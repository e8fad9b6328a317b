/*
 * Posted by BaseAd to the main looper; reports a finished load to the ad's listener as it stands
 * at run time.
 */
package ad.core;

class LoadSucceededTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;

    LoadSucceededTask(BaseAd base, Ad ad) {
        this.base = base;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdLoaded(ad);
    }
}
