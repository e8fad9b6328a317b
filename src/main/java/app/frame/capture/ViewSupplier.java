package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the application time info handler, never caching it.
 */
public final class ViewSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public static final app.frame.capture.ViewSupplier INSTANCE = new app.frame.capture.ViewSupplier();

    public ViewSupplier() {
        super(0);
    }

    @Override
    public java.lang.Object invoke() {
        return app.provider.lazy.SdkHandlers.Companion.getApplicationTimeInfoHandler();
    }
}
