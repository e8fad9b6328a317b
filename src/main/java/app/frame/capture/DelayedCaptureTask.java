package app.frame.capture;

/**
 * Starts a new recording batch off the calling thread (the recorder's background executor):
 * a new batch when the screen changed or a new one is forced, then the frame capture.
 */
public final class DelayedCaptureTask implements Runnable {

    public final VideoRecorder recorder;
    public final boolean forceNewBatch;

    public DelayedCaptureTask(VideoRecorder recorder, boolean forceNewBatch) {
        this.recorder = recorder;
        this.forceNewBatch = forceNewBatch;
    }

    @Override
    public void run() {
        recorder.startNewRecording(forceNewBatch);
    }
}
