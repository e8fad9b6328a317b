package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the application time info handler, never caching it.
 */
public final class ViewSupplier extends kotlin.jvm.internal.Lambda<app.frame.capture.ApplicationTimeInfoHandler> implements kotlin.jvm.functions.Function0<app.frame.capture.ApplicationTimeInfoHandler> {
    public static final app.frame.capture.ViewSupplier INSTANCE = new app.frame.capture.ViewSupplier();

    public ViewSupplier() {
        super(0);
    }

    @Override
    public app.frame.capture.ApplicationTimeInfoHandler invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getApplicationTimeInfoHandler();
    }
}
