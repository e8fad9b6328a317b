package app.ad;

/**
 * A single loadable ad bound to a placement and identified by getId.
 */
public interface AdInstance {
    void setListener(AdListener adListener);
    default String getId() { return getUniqueId(); }
    default boolean isReady() { return isValid(); }
    void destroy();
    String getPlacementId();
    boolean isLoaded();
    default long getLoadTime() { return getCreateTime(); }
    void loadAd();

    // The same under the names the placement code uses; an implementor overrides one name of
    // each pair.
    default String getUniqueId() { return getId(); }

    default boolean isValid() { return isReady(); }

    default long getCreateTime() { return getLoadTime(); }

    default String getAdId() { return getId(); }
}
