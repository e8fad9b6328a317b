package app.frame.capture;

/**
 * Defers the monitor's resume handling for this activity to whichever thread runs it.
 */
public final class ActivityResumeRunnable implements java.lang.Runnable {
    public final app.frame.capture.ActivityMonitor monitor;
    public final android.app.Activity activity;

    public ActivityResumeRunnable(app.frame.capture.ActivityMonitor monitor, android.app.Activity activity) {
        this.monitor = monitor;
        this.activity = activity;
    }

    @Override
    public final void run() {
        app.frame.capture.ActivityMonitor.invokeOnResumed(this.monitor, this.activity);
    }
}
