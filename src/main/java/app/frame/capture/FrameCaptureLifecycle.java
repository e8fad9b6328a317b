package app.frame.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity callbacks the screen monitor registers on the application: starts and stops of
 * activities, their focus listener and fragment callbacks.
 */
public final class FrameCaptureLifecycle implements Application.ActivityLifecycleCallbacks {

    public final ActivityMonitor monitor;

    public FrameCaptureLifecycle(ActivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        new FragmentCallbackRegistrar(this, activity).invoke();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        monitor.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        monitor.registerFocusListener(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        monitor.unregisterFocusListener(activity);
        monitor.stopKeyboardPolling();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        monitor.schedulePause();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        new FragmentCallbackUnregistrar(this, activity).invoke();
    }
}
