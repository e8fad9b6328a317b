package ad.core;

/**
 * Reads the listener when run, so one cleared in the meantime is skipped.
 */
class LoadSucceededTask implements Runnable {
    private final BaseAd base;
    private final Ad2 ad;

    LoadSucceededTask(BaseAd base, Ad2 ad) {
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
