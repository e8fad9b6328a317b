/*
 * Contract for one ad: loading, display, teardown, identity, load time and event listener.
 */
package ad.core;

public interface Ad {
    boolean isAdLoaded();

    boolean isAdInvalidated();

    void loadAd();

    void show();

    void destroy();

    String getPlacementId();

    String getId();

    long getLoadTime();

    void setListener(AdListener adListener);
}
