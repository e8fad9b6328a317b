/*
 * Draws a view into a canvas on whichever thread runs it, then releases a latch so a waiting
 * thread learns the draw attempt is over.
 */
package app.screenshot.capture;

import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.CountDownLatch;

import app.image.Logger;

public class ViewDrawTask implements Runnable {
    public final View view;
    public final Canvas canvas;
    public final CountDownLatch latch;

    public ViewDrawTask(NativeScreenshotHandler viewCapture, View view, Canvas canvas, CountDownLatch latch) {
        this.view = view;
        this.canvas = canvas;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The latch is counted down on success, on a null view or canvas, and when draw throws an
        // Exception, so a waiter is released in each of these cases.
        try {
            if (this.view != null && this.canvas != null) {
                this.view.draw(this.canvas);
                this.latch.countDown();
                Logger.log(-1, "drawViewAwait", "[OK] Successfully drawn");
            } else {
                this.latch.countDown();
                Logger.log(-1, "drawViewAwait", "[FAILED] view or canvas is null");
            }
        } catch (Exception e) {
            Logger.log(-1, "drawViewAwait", "[FAILED] exception raised");
            this.latch.countDown();
        }

    }
}
