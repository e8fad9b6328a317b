package app.ads.nativepool;

/**
 * What owns the PlacementAds it creates (a CachedAdPool); held weakly by their pools.
 */
public interface PoolOwner {
}
