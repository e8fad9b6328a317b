/*
 * Process-wide map from a normalized url key to a CacheEntry, read through three lookups. Each
 * lookup returns null for a null or empty url and maps the url through UrlBuilder.getUrlKey, so
 * urls with the same key share one entry.
 */
package net.dralafen;

import app.util.UrlBuilder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StreamCache {

    public static final Object LOCK = new Object();

    public static StreamCache instance;

    public Map<String, CacheEntry> entries = new HashMap<>();

    public static StreamCache getInstance() {

        // The instance is created on the first call, and creation happens under LOCK.
        if (null == instance) {

            synchronized (LOCK) {

                instance = new StreamCache();
            }
        }

        return instance;
    }

    public Boolean getBoolean(String url) {

        if (url == null || url.length() == 0) {

            return null;
        }

        final String key = UrlBuilder.getUrlKey(url);

        CacheEntry entry = entries.get(key);

        return entry != null ? entry.cachedFlag : null;
    }

    /**
     * Hands out the stream only once. The whole entry is removed, so its flag and value are gone
     * as well and a second call returns null.
     */
    public InputStream takeStream(String url) {

        if (url == null || url.length() == 0) {

            return null;
        }

        final String key = UrlBuilder.getUrlKey(url);

        CacheEntry entry = entries.get(key);

        if (entry != null) {

            InputStream stream = entry.stream;

            entries.remove(key);

            return stream;
        }

        return null;
    }

    public Object getValue(String url) {

        if (url == null || url.length() == 0) {

            return null;
        }

        final String key = UrlBuilder.getUrlKey(url);

        CacheEntry entry = entries.get(key);

        return entry != null ? entry.value : null;
    }

}
