package app.frame.capture;

/**
 * An orientation tracker built on the given context that holds the monitor.
 */
public final class ContextHelper extends app.frame.capture.OrientationTracker {
    public final app.frame.capture.ActivityMonitor monitor;

    public ContextHelper(app.frame.capture.ActivityMonitor monitor, android.app.Activity activity, android.content.Context context) {
        super(context);
        this.monitor = monitor;
    }
}
