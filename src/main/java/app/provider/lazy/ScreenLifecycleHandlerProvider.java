/*
 * Factory kotlin's lazy runs for SdkHandlers.screenLifecycleHandler, so the ActivityMonitor is
 * built on the first getScreenLifecycleHandler call and shared afterwards.
 */
package app.provider.lazy;

import app.frame.capture.ActivityMonitor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the screen lifecycle handler on first lazy access.
 */
public final class ScreenLifecycleHandlerProvider extends Lambda<ActivityMonitor> implements Function0<ActivityMonitor> {
    public static final ScreenLifecycleHandlerProvider INSTANCE = new ScreenLifecycleHandlerProvider();

    @Override
    public ActivityMonitor invoke() {
        // Builds a new monitor each time invoke runs.
        return new ActivityMonitor();
    }

    public ScreenLifecycleHandlerProvider() {
        super(0);
    }
}
