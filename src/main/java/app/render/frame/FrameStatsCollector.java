/*
 * Accumulates frame timing totals in static fields across all windows and turns them into a
 * FrameStats on demand. FrameMetricsListener calls accumulate for each frame and then
 * recordWindowStart. snapshotAndReset divides the totals by the frame count and clears them, so
 * each snapshot covers only the frames seen since the previous one. The counters are plain statics
 * with no synchronization, so accumulate and snapshotAndReset must run on the same thread.
 */
package app.render.frame;

import android.annotation.TargetApi;
import android.view.FrameMetrics;
import android.view.Window;

import java.util.WeakHashMap;

public final class FrameStatsCollector {
    public static int frameCount;
    public static int jankyFrameCount;
    public static float totalRenderDuration;
    public static float totalLayoutMeasure;
    public static float totalDraw;
    public static float totalGpuCommands;
    public static float totalAnimation;
    /**
     * Stays null unless set elsewhere, and recordWindowStart does nothing while it is null. Weak
     * keys let a discarded Window drop out of the map.
     */
    public static WeakHashMap<Window, Long> windowStartTimes;
    public static WeakHashMap<Window, Window.OnFrameMetricsAvailableListener> listeners;
    public static final FrameStatsCollector INSTANCE = new FrameStatsCollector();

    public FrameStatsCollector() {
    }

    /**
     * Static forwarder that FrameMetricsListener calls; it acts on the same static fields as the
     * instance method.
     */
    public static final void accessAccumulate(FrameStatsCollector collector, FrameMetrics frameMetrics) {
        collector.accumulate(frameMetrics);
    }

    public static final void accessRecordWindowStart(FrameStatsCollector collector, Window window) {
        collector.recordWindowStart(window);
    }

    @TargetApi(24)
    public final void accumulate(FrameMetrics frameMetrics) {
        frameCount++;
        // The metric with id 8 serves both as the janky test value and as the render-duration
        // total.
        float metricMillis = getMetricMillis(frameMetrics, 8);
        // frames taking longer than 17 ms count as janky
        if (((double) metricMillis) > 17.0d) {
            jankyFrameCount++;
        }
        totalRenderDuration += metricMillis;
        totalLayoutMeasure += getMetricMillis(frameMetrics, 3);
        totalDraw += getMetricMillis(frameMetrics, 4);
        totalGpuCommands += getMetricMillis(frameMetrics, 6);
        totalAnimation += getMetricMillis(frameMetrics, 2);
    }

    // converts a nanosecond metric to milliseconds
    @TargetApi(24)
    public final float getMetricMillis(FrameMetrics frameMetrics, int i) {
        // getMetric returns nanoseconds; multiplying by 1e-6 gives milliseconds, so 4,000,000 ns
        // becomes 4.0 ms.
        return (float) (((double) frameMetrics.getMetric(i)) * 1.0E-6d);
    }

    public final void recordWindowStart(Window window) {
        WeakHashMap<Window, Long> weakHashMap = windowStartTimes;
        if (weakHashMap != null) {
            // Overwrites the previous entry, so each window keeps only the time of its latest
            // frame.
            weakHashMap.put(window, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static final FrameStats snapshotAndReset() {
        // A floor of 1 keeps a snapshot with zero frames from dividing by zero, so all of its
        // averages and its percentage come out 0. For example, 4 frames with 1 janky and a render
        // total of 80 ms give 25.0 percent and an average of 20.0 ms.
        float divisor = (float) Math.max(frameCount, 1);
        int frames = frameCount;
        int jankyFrames = jankyFrameCount;
        float avgRender = totalRenderDuration / divisor;
        float avgLayoutMeasure = totalLayoutMeasure / divisor;
        float avgDraw = totalDraw / divisor;
        float avgGpuCommands = totalGpuCommands / divisor;
        float avgAnimation = totalAnimation / divisor;
        FrameStats frameStats = new FrameStats(frames, jankyFrames, 100.0f * (((float) jankyFrameCount) / divisor), avgRender, avgLayoutMeasure, avgDraw, avgGpuCommands, avgAnimation);
        // The reset comes after the FrameStats is built, because the values are read first. Frames
        // accumulated between the reads and the reset are lost.
        frameCount = 0;
        jankyFrameCount = 0;
        totalRenderDuration = 0.0f;
        totalLayoutMeasure = 0.0f;
        totalDraw = 0.0f;
        totalGpuCommands = 0.0f;
        totalAnimation = 0.0f;
        return frameStats;
    }
}
