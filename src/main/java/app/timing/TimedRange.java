/*
 * TimeSpan that also records whether the interval ran in the background.
 */
package app.timing;

public final class TimedRange extends TimeSpan {
    public final boolean isBackground;
    public TimedRange(long startMillis, long endMillis, boolean isBackground) {
        super(startMillis, endMillis);
        this.isBackground = isBackground;
    }
}
