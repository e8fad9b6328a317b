package app.api.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The recording SDK's upload worker: one thread running the queued requests in order (the HTTP
 * client's plugged executor, shut down when a session closes).
 */
public class WorkerExecutor extends ThreadPoolExecutor {

    public WorkerExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> {
                    Thread thread = new Thread(runnable, "RecordingUpload");
                    thread.setDaemon(true);
                    return thread;
                });
    }
}
