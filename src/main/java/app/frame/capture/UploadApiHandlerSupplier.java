package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the upload API handler, never caching it.
 */
public final class UploadApiHandlerSupplier extends kotlin.jvm.internal.Lambda<java.lang.Object> implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public static final app.frame.capture.UploadApiHandlerSupplier INSTANCE = new app.frame.capture.UploadApiHandlerSupplier();

    public UploadApiHandlerSupplier() {
        super(0);
    }

    @Override
    public java.lang.Object invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getUploadApiHandler();
    }
}
