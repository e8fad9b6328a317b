package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the session handler, never caching it.
 */
public final class SessionHandlerSupplier extends kotlin.jvm.internal.Lambda<app.session.SessionManager> implements kotlin.jvm.functions.Function0<app.session.SessionManager> {
    public static final app.frame.capture.SessionHandlerSupplier INSTANCE = new app.frame.capture.SessionHandlerSupplier();

    public SessionHandlerSupplier() {
        super(0);
    }

    @Override
    public app.session.SessionManager invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getSessionHandler();
    }
}
