/*
 * Holds one cached item for StreamCache: a stream, a flag and a value.
 */
package net.dralafen;

import java.io.InputStream;

public class CacheEntry {

    static {
        CacheEntry.class.getSimpleName();
    }

    public InputStream stream;

    public Boolean cachedFlag;

    public Object value;

}
