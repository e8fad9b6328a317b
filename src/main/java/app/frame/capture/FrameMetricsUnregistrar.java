package app.frame.capture;

public final class FrameMetricsUnregistrar extends app.render.listener.WindowListener {
    @Override
    public void unregister(android.view.Window window) {
        if (window != null) {
            int sdkInt;
            // Frame metrics listeners exist only from API 24, so older devices have nothing to
            // remove.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                sdkInt = 1;
            } else {
                sdkInt = 0;
            }
            if (sdkInt != 0) {
                java.util.WeakHashMap<android.view.Window, android.view.Window.OnFrameMetricsAvailableListener> listeners = app.render.frame.FrameStatsCollector.listeners;
                if (listeners != null) {
                    // The map entry goes first, so a later collection pass treats this window as
                    // untracked again.
                    android.view.Window.OnFrameMetricsAvailableListener listener = listeners.remove(window);
                    if (listener != null) {
                        try {
                            // Failures from the window are swallowed because the map entry is
                            // already gone.
                            window.removeOnFrameMetricsAvailableListener(listener);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "window");
            throw null;
        }
    }
}
