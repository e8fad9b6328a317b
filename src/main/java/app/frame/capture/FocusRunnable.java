package app.frame.capture;

/**
 * Records a focus event for the view. The selector is built even when no session will store it.
 */
public final class FocusRunnable implements java.lang.Runnable {
    public final app.frame.capture.ActivityMonitor monitor;
    public final android.view.View view;

    public FocusRunnable(app.frame.capture.ActivityMonitor monitor, android.view.View view) {
        this.monitor = monitor;
        this.view = view;
    }

    @Override
    public final void run() {
        app.session.SessionManager sessionManager = app.frame.capture.ActivityMonitor.sessionHandlerOf(this.monitor);
        app.geometry.ElementSelector selector = app.recording.masking.ViewMasker.createSelector(this.view, app.frame.capture.ActivityMonitor.getActivityRef(this.monitor));
        // Nothing is stored or tracked unless a session exists, is active and is not closed. Focus
        // time, selector and tracker call all happen together.
        if (sessionManager.currentSession != null && sessionManager.state.isActive()) {
            app.session.SessionInstance session = sessionManager.currentSession;
            if (!session.closed.get()) {
                session.lastFocusTime = java.lang.System.currentTimeMillis();
                session.selectors.add(selector);
                app.provider.lazy.SdkHandlers.getTrackerShared().track("focus", selector);
            }
        }
    }
}
