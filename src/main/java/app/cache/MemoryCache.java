package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data kept in memory for this process while the app is used; it is dropped when the app goes to
 * the background (ActivityLifecycleTracker).
 */
public class MemoryCache {

    public static final Map<String, Object> cache = new ConcurrentHashMap<>();
}
