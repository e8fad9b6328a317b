package app.frame.capture;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hands the view that gained focus on the monitored activity to the screen monitor.
 */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public final ActivityMonitor monitor;

    public FocusChangeListener(ActivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null) {
            monitor.onViewFocused(newFocus);
            monitor.trackView(newFocus);
        }
    }
}
