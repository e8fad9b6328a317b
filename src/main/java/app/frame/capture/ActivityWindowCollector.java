package app.frame.capture;

/**
 * One collection pass for an activity: gathers its views, attaches frame metrics listeners to
 * windows not yet tracked, then hands views and windows to the monitor.
 */
public final class ActivityWindowCollector implements java.lang.Runnable {
    public final app.frame.capture.ActivityMonitor monitor;
    public final android.app.Activity activity;

    public ActivityWindowCollector(app.frame.capture.ActivityMonitor monitor, android.app.Activity activity) {
        this.monitor = monitor;
        this.activity = activity;
    }

    @Override
    public final void run() {
        java.util.List<android.view.View> views = app.recording.masking.ActivityViews.collectViews(this.activity);
        android.view.View decorView = this.activity.getWindow().peekDecorView();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.peekDecorView()");
        // This runs before the window lookup, so windows are derived from the list as this call
        // leaves it.
        app.frame.capture.ActivityMonitor.invokeRemoveFromList(this.monitor, decorView, views);
        // One entry per view: its window, else its popup window, else null
        java.util.List<java.lang.Object> windows = new java.util.ArrayList<>();
        for (android.view.View view : views) {
            android.view.Window window = app.image.ViewWindows.windowOf(view);
            if (window != null) {
                windows.add(window);
                continue;
            }
            android.widget.PopupWindow popupWindow = app.image.ViewWindows.popupWindowOf(view);
            if (popupWindow != null) {
                windows.add(popupWindow);
                continue;
            }
            windows.add(null);
        }
        // Frame metrics need API 24 or later, and only plain windows take part, so popups and null
        // entries are skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            java.util.List<android.view.Window> plainWindows = new java.util.ArrayList<>();
            for (java.lang.Object item : windows) {
                if (item instanceof android.view.Window) {
                    plainWindows.add((android.view.Window) item);
                }
            }
            java.util.List<android.view.Window> untrackedWindows = new java.util.ArrayList<>();
            for (android.view.Window window : plainWindows) {
                java.util.WeakHashMap<android.view.Window, android.view.Window.OnFrameMetricsAvailableListener> listeners = app.render.frame.FrameStatsCollector.listeners;
                // A window already in the map keeps its listener, and a null map makes every
                // window count as untracked.
                if ((listeners != null ? listeners.get(window) : null) == null) {
                    untrackedWindows.add(window);
                }
            }
            for (android.view.Window window : untrackedWindows) {
                app.render.frame.FrameMetricsListener frameMetricsListener = app.render.frame.FrameMetricsListener.INSTANCE;
                java.util.WeakHashMap<android.view.Window, java.lang.Long> windowStartTimes = app.render.frame.FrameStatsCollector.windowStartTimes;
                if (windowStartTimes != null) {
                    // The start time is stored before registration and stays even if registration
                    // throws.
                    windowStartTimes.put(window, java.lang.System.currentTimeMillis());
                }
                try {
                    // Callbacks arrive on the main looper, and the map entry is added only after
                    // registration succeeds.
                    window.addOnFrameMetricsAvailableListener(frameMetricsListener, new android.os.Handler(android.os.Looper.getMainLooper()));
                    java.util.WeakHashMap<android.view.Window, android.view.Window.OnFrameMetricsAvailableListener> listeners = app.render.frame.FrameStatsCollector.listeners;
                    if (listeners != null) {
                        listeners.put(window, frameMetricsListener);
                    }
                } catch (java.lang.Exception e) {
                }
            }
        }
        android.view.View rootContentView = app.recording.masking.ActivityViews.rootView(this.activity);
        if (rootContentView == null) {
            // A missing root view ends the pass with a NullPointerException before any detection
            // runs.
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        // Index 0 of both lists holds the root view and the activity's own window, so views and
        // windows stay paired by position.
        views.add(0, rootContentView);
        windows.add(0, this.activity.getWindow());
        app.frame.capture.ActivityMonitor.invokeDetect(this.monitor, views, windows);
    }
}
