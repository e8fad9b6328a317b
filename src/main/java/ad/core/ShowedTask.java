/*
 * Posted by BaseAd to the main looper; passes the show event to the ad's current listener, if any.
 */
package ad.core;

class ShowedTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;

    ShowedTask(BaseAd base, Ad ad) {
        this.base = base;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdShowed(ad);
    }
}
