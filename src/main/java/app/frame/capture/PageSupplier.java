package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the session handler, never caching it.
 */
public final class PageSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public static final app.frame.capture.PageSupplier INSTANCE = new app.frame.capture.PageSupplier();

    public PageSupplier() {
        super(0);
    }

    @Override
    public java.lang.Object invoke() {
        return app.provider.lazy.SdkHandlers.Companion.getSessionHandler();
    }
}
