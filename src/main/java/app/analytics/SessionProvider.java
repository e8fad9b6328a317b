package app.analytics;

import app.provider.lazy.SdkHandlers;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class SessionProvider extends Lambda implements Function0 {
    public static final SessionProvider INSTANCE = new SessionProvider();

    public SessionProvider() {
        super(0);
    }

    /**
     * Fetches the session handler from SdkHandlers on every call; nothing is cached here.
     */
    @Override
    public Object invoke() {
        return SdkHandlers.INSTANCE.getSessionHandler();
    }
}
