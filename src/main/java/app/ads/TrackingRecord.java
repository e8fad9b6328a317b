package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs a key with a map of named timestamps, empty when constructed.
 */
public class TrackingRecord {
    public String key;
    public Map<String, Long> timestamps = new HashMap<>();

    public TrackingRecord(String key) {
        this.key = key;
    }
}
