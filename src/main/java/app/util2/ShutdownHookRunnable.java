package app.util2;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The body of the shutdown hook AppUtils.addShutdownHook installs: shuts the executor down and
 * waits up to timeout for its tasks, then forces it down.
 */
public final class ShutdownHookRunnable implements Runnable {

    private final String name;
    private final ExecutorService service;
    private final long timeout;
    private final TimeUnit unit;

    public ShutdownHookRunnable(String name, ExecutorService service, long timeout, TimeUnit unit) {
        this.name = name;
        this.service = service;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            String message = "Executing shutdown hook for " + name;
            service.shutdown();
            if (!service.awaitTermination(timeout, unit)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
        }
    }
}
