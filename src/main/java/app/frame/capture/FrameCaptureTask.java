package app.frame.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image.ErrorLogger;
import app.provider.lazy.SdkHandlers;
import app.recording.masking.ActivityViews;
import app.screenshot.capture.NativeScreenshotHandler;

/**
 * One tick of the frame capture (run at the frame rate while a sequence is captured): the window
 * roots of the monitored activity are drawn, masked and stored as the next frame of the chunk.
 * A tick that comes while the previous frame is still being stored is skipped.
 */
public final class FrameCaptureTask implements Runnable {

    public final VideoRecorder recorder;

    public FrameCaptureTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (!recorder.capturing.get()) {
            return;
        }
        if (recorder.pendingFrames.getAndIncrement() > 0) {
            recorder.pendingFrames.decrementAndGet();
            return;
        }
        long start = System.currentTimeMillis();
        try {
            List<NativeScreenshotHandler.ViewRoot> rootViews = viewRoots();
            if (rootViews.isEmpty()) {
                return;
            }
            boolean[] hiddenState = recorder.getWindowVisibility(
                    recorder.toWindowList(rootViews));
            recorder.captureFrameAndStoreIt(rootViews, hiddenState);
            recorder.addChunk();
            recorder.checkRecordDuration();
        } catch (Exception e) {
            ErrorLogger.logException(-1, "FrameCaptureTask", e);
        } finally {
            recorder.totalCaptureTime.addAndGet(System.currentTimeMillis() - start);
            recorder.pendingFrames.decrementAndGet();
        }
    }

    /** The shown root views of the monitored activity's windows, with their screen bounds. */
    static List<NativeScreenshotHandler.ViewRoot> viewRoots() {
        List<NativeScreenshotHandler.ViewRoot> roots = new ArrayList<>();
        WeakReference<Activity> activityRef = SdkHandlers.INSTANCE.getScreenLifecycleHandler().getActivityRef();
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing()) {
            return roots;
        }
        for (View view : ActivityViews.collectViews(activity)) {
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            WindowManager.LayoutParams lp = params instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) params : new WindowManager.LayoutParams();
            Rect bounds = ActivityViews.getViewRect(view);
            roots.add(new NativeScreenshotHandler.ViewRoot(view, bounds, lp));
        }
        return roots;
    }
}
