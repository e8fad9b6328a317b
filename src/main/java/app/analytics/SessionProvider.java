/*
 * Exposes the session handler held by SdkHandlers as a Kotlin zero-argument function object. Both
 * invoke and getSessionHandler read SdkHandlers.INSTANCE on every call rather than caching the
 * handler.
 */
package app.analytics;

import app.provider.lazy.SdkHandlers;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SessionProvider extends Lambda implements Function0 {
    public static final SessionProvider INSTANCE = new SessionProvider();

    /** INSTANCE under the name the Kotlin tracker reads */
    public static final SessionProvider instance = INSTANCE;

    public SessionProvider() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return SdkHandlers.INSTANCE.getSessionHandler();
    }

    public app.session.SessionManager getSessionHandler() {
        return SdkHandlers.INSTANCE.getSessionHandler();
    }
}
