package app.util2;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Threads named name + a running number (from count), run at background priority
 * (AppUtils.newNamedThreadFactory).
 */
public final class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicLong count;

    public NamedThreadFactory(String name, AtomicLong count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        });
        thread.setName(name + count.getAndIncrement());
        return thread;
    }
}
