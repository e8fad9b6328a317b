/*
 * Runnable that rebuilds the held ad fragment's WebView by calling WebFragment.initWebViewOf each
 * time it runs.
 */
package app.discover.ba;

/**
 * Reload ad task
 */
public class AdRefreshTask implements Runnable {

    public final WebFragment ad;

    public AdRefreshTask(WebFragment ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        WebFragment.initWebViewOf(ad);
    }

}
