package app.notify2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts empty with a zero count and time; the Context argument is not kept.
 */
public class NotifyCounter {
    public NotifyStore store;
    public int count;
    public long lastTime;
    public Map<Integer, Integer> counts;
    /** The same map as counts: times each notice id was shown again. */
    public Map<Integer, Integer> idCounts;

    public NotifyCounter(Context context, NotifyStore store) {
        this.store = store;
        count = 0;
        lastTime = 0L;
        counts = new HashMap<>();
        idCounts = counts;
    }
}
