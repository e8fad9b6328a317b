/*
 * Posted by BaseAd to the main looper; passes the close to the ad's current listener, if any.
 */
package ad.core;

class ClosedTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;

    ClosedTask(BaseAd base, Ad ad) {
        this.base = base;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdClosed(ad);
    }
}
