/*
 * Android window callback that feeds each frame's metrics into the shared FrameStatsCollector. It
 * then stamps the window's latest frame time. The dropped-frame count argument is not used.
 */
package app.render.frame;

import android.view.FrameMetrics;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    public static final FrameMetricsListener INSTANCE = new FrameMetricsListener();

    public FrameMetricsListener() {
    }

    @Override
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int i) {
        // Passes a copy of frameMetrics rather than the instance it was given. Accumulation must
        // run before the window timestamp is taken.
        FrameStatsCollector.accessAccumulate(FrameStatsCollector.INSTANCE, new FrameMetrics(frameMetrics));
        FrameStatsCollector frameStatsCollector = FrameStatsCollector.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        FrameStatsCollector.accessRecordWindowStart(frameStatsCollector, window);
    }
}
