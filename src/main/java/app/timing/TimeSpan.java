/*
 * Pair of millisecond timestamps marking the start and end of an interval.
 */
package app.timing;

public class TimeSpan {
    public final long startMillis;
    public final long endMillis;

    public TimeSpan(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
