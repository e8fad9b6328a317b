package app.frame.capture;

public final class ApplicationClosedRunnable implements java.lang.Runnable {
    public final app.frame.capture.ActivityMonitor monitor;

    public ApplicationClosedRunnable(app.frame.capture.ActivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        // Time info is flushed before the executor shuts down, then the session closes and the
        // video sequence restarts at zero.
        app.frame.capture.ActivityMonitor.applicationTimeInfoHandlerOf(this.monitor).flush();
        app.frame.capture.ActivityMonitor.shutdownExecutor(this.monitor);
        app.frame.capture.ActivityMonitor.sessionHandlerOf(this.monitor).closeSession("application closed");
        app.frame.capture.ActivityMonitor.videoCaptureHandlerOf(this.monitor).sequence.set(0L);
    }
}
