package app.analytics.error;

import android.os.Handler;
import android.os.Looper;

import app.image.Logger;

/**
 * Once started, a watchdog thread checks every few seconds that the main thread still runs posted
 * work; a main thread stuck longer than that is logged as "application not responding".
 */
public class AnrTrackingHandler {

    private static final long TIMEOUT_MS = 5000L;

    private Thread watchdog;
    private volatile long tick;

    public synchronized void start() {
        if (watchdog != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        watchdog = new Thread("anr-watchdog") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    final long expected = tick + 1;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            tick = expected;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (tick != expected) {
                        Logger.log(-1, "AnrTracking", "main thread blocked for more than " + TIMEOUT_MS + " ms");
                    }
                }
            }
        };
        watchdog.setDaemon(true);
        watchdog.start();
    }

    public synchronized void stop() {
        if (watchdog != null) {
            watchdog.interrupt();
            watchdog = null;
        }
    }
}
