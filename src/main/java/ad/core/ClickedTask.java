/*
 * Posted by BaseAd to the main looper; passes the click to the ad's listener as it stands at run
 * time.
 */
package ad.core;

class ClickedTask implements Runnable {
    private final BaseAd base;
    private final Ad ad;

    ClickedTask(BaseAd base, Ad ad) {
        this.base = base;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = base.listener;
        if (listener != null)
            listener.onAdClicked(ad);
    }
}
