package com.news.common.ad.cache.pool;

import com.news.common.ad.cache.CacheEntry;

import sdk.base.ads.PlacementCounter;

/**
 * A named cache of native ads over one zone's loaders; warmUp loads them ahead.
 */
public class NativeAdPool extends CacheEntry {
    public final PlacementCounter placement;

    public NativeAdPool(String name, PlacementCounter placement) {
        super(name);
        this.placement = placement;
    }

    public void warmUp() {
        if (placement != null && placement.enabled) {
            placement.reload();
        }
    }
}
