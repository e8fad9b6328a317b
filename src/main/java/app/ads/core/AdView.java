package app.ads.core;

import com.xb.topnews.ad.nativead.NativeAdLogContent;

/**
 * A native ad of one source (a network's ad, or a pool's PlacementAd standing for one): it
 * loads, tells its listener what happens to it, and is destroyed when no longer shown.
 */
public interface AdView {
    String getId();

    String getPlacementId();

    String getSourceName();

    String getAdType();

    /**
     * When not null, it decides the impression log instead of the advert's trackers.
     */
    NativeAdLogContent getLogContent();

    void setListener(AdEventListener listener);

    /**
     * The same as setListener.
     */
    default void setAdEventListener(AdEventListener listener) {
        setListener(listener);
    }

    boolean isAdLoaded();

    boolean isAdInvalidated();

    void loadAd();

    void destroy();

    /**
     * The ad's headline; null when the ad has none.
     */
    default String getTitle() {
        return null;
    }

    /**
     * The ad's body text; null when the ad has none.
     */
    default String getDesc() {
        return null;
    }
}
