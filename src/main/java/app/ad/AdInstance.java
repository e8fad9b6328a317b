package app.ad;

/**
 * A single loadable ad bound to a placement and identified by getId.
 */
public interface AdInstance {
    void setListener(AdListener adListener);
    String getId();
    boolean isReady();
    void destroy();
    String getPlacementId();
    boolean isLoaded();
    long getLoadTime();
    void loadAd();
}
