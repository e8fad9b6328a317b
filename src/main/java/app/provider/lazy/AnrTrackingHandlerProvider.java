/*
 * Supplies the Function0 that SdkHandlers wraps in kotlin's lazy, so an AnrTrackingHandler is
 * built only when the anrTrackingHandler getter first runs.
 */
package app.provider.lazy;

import app.analytics.error.AnrTrackingHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the ANR tracking handler on first lazy access.
 */
public final class AnrTrackingHandlerProvider extends Lambda<AnrTrackingHandler> implements Function0<AnrTrackingHandler> {
    public static final AnrTrackingHandlerProvider INSTANCE = new AnrTrackingHandlerProvider();

    @Override
    public AnrTrackingHandler invoke() {
        return new AnrTrackingHandler();
    }

    public AnrTrackingHandlerProvider() {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
    }
}
