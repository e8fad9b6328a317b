/*
 * Initializer for SdkHandlers.tracker; the AnalyticsManager it creates on the first getTracker or
 * getTrackerShared call is reused by every later call.
 */
package app.provider.lazy;

import app.analytics.AnalyticsManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the event tracking handler on first lazy access.
 */
public final class TrackingHandlerProvider extends Lambda<AnalyticsManager> implements Function0<AnalyticsManager> {
    public static final TrackingHandlerProvider INSTANCE = new TrackingHandlerProvider();

    @Override
    public AnalyticsManager invoke() {
        return new AnalyticsManager();
    }

    public TrackingHandlerProvider() {
        // Arity 0 for Function0.
        super(0);
    }
}
