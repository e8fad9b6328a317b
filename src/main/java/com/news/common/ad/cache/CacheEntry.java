package com.news.common.ad.cache;

/**
 * An ad cache the SDK keeps under a name (CacheStore.entries).
 */
public abstract class CacheEntry {
    public final String name;

    public CacheEntry(String name) {
        this.name = name;
    }
}
