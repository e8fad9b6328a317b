/*
 * Handles a PixelCopy result: on success the copied bitmap goes to
 * NativeScreenshotHandler.deliverBitmap together with the handler, and on any other code nothing
 * is delivered.
 */
package app.screenshot.capture;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.view.PixelCopy;

public class BitmapCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final NativeScreenshotHandler viewCapture;
    public final Bitmap bitmap;
    public final HandlerThread thread;

    public BitmapCopyListener(NativeScreenshotHandler viewCapture, Bitmap bitmap, HandlerThread thread) {
        this.viewCapture = viewCapture;
        this.bitmap = bitmap;
        this.thread = thread;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            NativeScreenshotHandler.deliverBitmap(viewCapture, bitmap);
        }

        // This runs on every outcome, so the callback thread also ends after a failed copy.
        thread.quitSafely();
    }
}
