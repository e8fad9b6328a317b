/*
 * When run, logs that a posted view draw timed out and releases the latch, so the waiting thread
 * is not held.
 */
package app.screenshot.capture;

import java.util.concurrent.CountDownLatch;

import app.image.Logger;

public class TimeoutFallbackTask implements Runnable {
    public final CountDownLatch latch;

    public TimeoutFallbackTask(NativeScreenshotHandler viewCapture, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        Logger.log(-1, "drawViewAwait", "[FALLBACK] view post has timed out");
        this.latch.countDown();
    }
}
