package app.frame.capture;

import android.os.SystemClock;

/**
 * Start times of the recorded app: when recording was initialised and when the first activity
 * started after it, for the app-start figures of a session.
 */
public class ApplicationTimeInfoHandler {

    public long initializedAt;
    public long firstActivityStartedAt;

    public void initialize() {
        initializedAt = SystemClock.elapsedRealtime();
        firstActivityStartedAt = 0L;
    }

    public void markActivityStarted() {
        if (firstActivityStartedAt == 0L) {
            firstActivityStartedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The app was closed: the startup time measured for this run is stored with the SDK settings
     * (when known), and the next run is measured from now.
     */
    public void flush() {
        long duration = getStartupDuration();
        if (duration >= 0L) {
            app.image.SdkSettings.putLong(duration, "APPLICATION_STARTUP_DURATION");
        }
        initializedAt = SystemClock.elapsedRealtime();
        firstActivityStartedAt = 0L;
    }

    /** ms from initialisation to the first activity start, or -1 before that */
    public long getStartupDuration() {
        return firstActivityStartedAt == 0L || initializedAt == 0L ? -1L : firstActivityStartedAt - initializedAt;
    }
}
