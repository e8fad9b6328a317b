/*
 * Records a PixelCopy result code for a thread blocked on the latch, then ends the callback's
 * handler thread.
 */
package app.screenshot.capture;

import android.os.HandlerThread;
import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class CopyResultListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final AtomicInteger resultCode;
    public final HandlerThread thread;
    public final CountDownLatch latch;

    public CopyResultListener(NativeScreenshotHandler viewCapture, AtomicInteger resultCode, HandlerThread thread, CountDownLatch latch) {
        this.resultCode = resultCode;
        this.thread = thread;
        this.latch = latch;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        // The code is stored before countDown, so a thread returning from await reads the final
        // value rather than a stale one.
        this.resultCode.set(copyResult);
        this.thread.quitSafely();
        this.latch.countDown();
    }
}
