package app.ads.nativepool;

import app.ads.core.AdEvent;

/**
 * Ends a concurrent load that got no ad in time.
 */
public class TimeoutTask implements Runnable {
    public final AdPool pool;

    public TimeoutTask(AdPool pool) {
        this.pool = pool;
    }

    @Override
    public void run() {
        if (pool.loading && !pool.loaded && !pool.destroyed) {
            pool.fail(new AdEvent(-1, "timeout"));
        }
    }
}
