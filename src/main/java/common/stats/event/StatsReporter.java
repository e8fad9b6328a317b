package common.stats.event;

import app.stats.Stats;
import app.stats.StatsEvent;

/**
 * Saves stats events for upload; the feed post click handler reports through it.
 */
public class StatsReporter {

    public static void report(StatsEvent[] events) {
        Stats.saveEvents(events);
    }
}
