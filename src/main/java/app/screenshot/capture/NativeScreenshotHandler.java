package app.screenshot.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.image.Logger;
import app.image.WindowUtils;
import app.recording.masking.FrameMasker;
import app.recording.masking.VideoSize;
import app.snapshot.model.Size;

/**
 * The "native" rendering mode: each root view that is to be drawn is captured as it is on screen
 * (PixelCopy of its window where the platform has it, else the view drawn on the main thread) and
 * put at its window's place in one frame of the roots' size; the sensitive views are then masked
 * (FrameMasker).
 */
public class NativeScreenshotHandler extends ScreenshotHandler {

    private static final long DRAW_TIMEOUT_MS = 1000L;

    /** One window's root view on screen: the view, its window's layout params, its screen bounds. */
    public static class ViewRoot {
        public final View view;
        public final WindowManager.LayoutParams lp;
        public final Rect bounds;

        public ViewRoot(View view, Rect bounds, WindowManager.LayoutParams lp) {
            this.view = view;
            this.bounds = bounds;
            this.lp = lp;
        }
    }

    /** the last bitmap a PixelCopy delivered (BitmapCopyListener) */
    public volatile Bitmap deliveredBitmap;

    public static void deliverBitmap(NativeScreenshotHandler handler, Bitmap bitmap) {
        handler.deliveredBitmap = bitmap;
    }

    @Override
    public Bitmap captureBitmap(List<? extends ViewRoot> viewRoots, Size viewRootsSize, VideoSize optimalVideoSize,
                                boolean[] rootViewsToDraw, List<? extends WeakReference<View>> blacklistedViews,
                                List<? extends WeakReference<View>> whitelistedViews, List<Class<Object>> blacklistedClasses) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, viewRootsSize.width), Math.max(1, viewRootsSize.height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Sensitive views are looked up before and after the drawing, so one that moved meanwhile
        // is masked where it was drawn.
        Map<FrameMasker.ViewMapKey, Rect> beforeDraw = sensitiveViews(viewRoots, rootViewsToDraw, blacklistedViews,
                whitelistedViews, blacklistedClasses);
        for (int i = 0; i < viewRoots.size(); i++) {
            if (rootViewsToDraw != null && i < rootViewsToDraw.length && !rootViewsToDraw[i]) {
                continue;
            }
            ViewRoot root = viewRoots.get(i);
            Bitmap layer = captureRoot(root.view);
            if (layer != null) {
                canvas.drawBitmap(layer, root.bounds.left, root.bounds.top, null);
                layer.recycle();
            }
        }
        Map<FrameMasker.ViewMapKey, Rect> afterDraw = sensitiveViews(viewRoots, rootViewsToDraw, blacklistedViews,
                whitelistedViews, blacklistedClasses);
        return FrameMasker.maskFrame(frame, beforeDraw, afterDraw);
    }

    /** The screen rectangles of the sensitive views of the roots that are drawn. */
    private static Map<FrameMasker.ViewMapKey, Rect> sensitiveViews(List<? extends ViewRoot> viewRoots,
            boolean[] rootViewsToDraw, List<? extends WeakReference<View>> blacklistedViews,
            List<? extends WeakReference<View>> whitelistedViews, List<Class<Object>> blacklistedClasses) {
        Map<FrameMasker.ViewMapKey, Rect> views = new LinkedHashMap<>();
        for (int i = 0; i < viewRoots.size(); i++) {
            if (rootViewsToDraw != null && i < rootViewsToDraw.length && !rootViewsToDraw[i]) {
                continue;
            }
            View view = viewRoots.get(i).view;
            if (view instanceof ViewGroup) {
                views.putAll(FrameMasker.collectSensitiveViews((ViewGroup) view, new ArrayList<>(blacklistedViews),
                        new ArrayList<>(whitelistedViews), new ArrayList<Class<?>>(blacklistedClasses)));
            }
        }
        return views;
    }

    private Bitmap captureRoot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Looper.myLooper() != Looper.getMainLooper()) {
            Window window = WindowUtils.getWindow(view);
            if (window != null && window.peekDecorView() == view && copyWindow(window, bitmap)) {
                return bitmap;
            }
        }
        drawView(view, new Canvas(bitmap));
        return bitmap;
    }

    private boolean copyWindow(Window window, Bitmap bitmap) {
        HandlerThread thread = new HandlerThread("frame-copy");
        thread.start();
        AtomicInteger result = new AtomicInteger(-1);
        CountDownLatch latch = new CountDownLatch(1);
        try {
            PixelCopy.request(window, bitmap, new CopyResultListener(this, result, thread, latch), new Handler(thread.getLooper()));
            latch.await(DRAW_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.log(-1, "NativeScreenshotHandler", "PixelCopy failed: " + e);
            thread.quitSafely();
            return false;
        }
        return result.get() == PixelCopy.SUCCESS;
    }

    /** Draws on the main thread; from another thread waits for it, at most a second. */
    private void drawView(View view, Canvas canvas) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.draw(canvas);
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new ViewDrawTask(this, view, canvas, latch));
        main.postDelayed(new TimeoutFallbackTask(this, latch), DRAW_TIMEOUT_MS);
        try {
            latch.await(2 * DRAW_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
