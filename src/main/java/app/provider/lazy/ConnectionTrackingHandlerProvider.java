/*
 * Supplies the initializer for SdkHandlers.connectionTrackingHandler; kotlin's lazy calls invoke
 * on first access and keeps the resulting ConnectionTrackingHandler for every later read.
 */
package app.provider.lazy;

import app.analytics.connection.ConnectionTrackingHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the connection tracking handler on first lazy access.
 */
public final class ConnectionTrackingHandlerProvider extends Lambda<ConnectionTrackingHandler> implements Function0<ConnectionTrackingHandler> {
    /**
     * Stateless, so one shared object can serve as the initializer.
     */
    public static final ConnectionTrackingHandlerProvider INSTANCE = new ConnectionTrackingHandlerProvider();

    @Override
    public ConnectionTrackingHandler invoke() {
        return new ConnectionTrackingHandler();
    }

    public ConnectionTrackingHandlerProvider() {
        super(0);
    }
}
