package app.analytics.error;

import app.image.ErrorLogger;

/**
 * Once started, an uncaught exception on any thread is logged for the recorded session before it
 * goes on to the handler that was installed before (the app still crashes as it would).
 */
public class CrashTrackingHandler {

    private Thread.UncaughtExceptionHandler previous;
    private boolean started;

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    ErrorLogger.log(-1, "CrashTracking", throwable);
                } catch (Throwable ignored) {
                    // logging must not hide the crash
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
