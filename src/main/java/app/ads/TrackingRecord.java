package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs a key with a map of named timestamps, empty when constructed.
 */
public class TrackingRecord {
    public String key;
    public Map<String, Long> timestamps = new HashMap<>();
    /**
     * The same record under the names SspAdView reads: the tracker type, and the start times.
     */
    public String type;
    public final Map<String, Long> impStartTimes = timestamps;

    public TrackingRecord(String key) {
        this.key = key;
        this.type = key;
    }
}
