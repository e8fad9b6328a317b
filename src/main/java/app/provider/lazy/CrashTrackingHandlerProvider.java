/*
 * Initializer for SdkHandlers.crashTrackingHandler: kotlin's lazy calls invoke on the first
 * getCrashTrackingHandler and caches the CrashTrackingHandler it returns.
 */
package app.provider.lazy;

import app.analytics.error.CrashTrackingHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the crash tracking handler on first lazy access.
 */
public final class CrashTrackingHandlerProvider extends Lambda<CrashTrackingHandler> implements Function0<CrashTrackingHandler> {
    public static final CrashTrackingHandlerProvider INSTANCE = new CrashTrackingHandlerProvider();

    @Override
    public CrashTrackingHandler invoke() {
        return new CrashTrackingHandler();
    }

    public CrashTrackingHandlerProvider() {
        // Passes arity 0 to Lambda, matching the no-argument Function0 contract.
        super(0);
    }
}
