/*
 * Factory for SdkHandlers.sessionHandler; the SessionManager it builds on first access is the one
 * getSessionHandler and getSessionManager both return.
 */
package app.provider.lazy;

import app.session.SessionManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the session handler on first lazy access.
 */
public final class SessionHandlerProvider extends Lambda<SessionManager> implements Function0<SessionManager> {
    public static final SessionHandlerProvider INSTANCE = new SessionHandlerProvider();

    @Override
    public SessionManager invoke() {
        // New manager on each call; the Lazy keeps one.
        return new SessionManager();
    }

    public SessionHandlerProvider() {
        super(0);
    }
}
