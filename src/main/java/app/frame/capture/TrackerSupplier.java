package app.frame.capture;

/**
 * Stateless singleton; every invoke fetches the tracker from SdkHandlers.INSTANCE, never caching
 * it.
 */
public final class TrackerSupplier extends kotlin.jvm.internal.Lambda<java.lang.Object> implements kotlin.jvm.functions.Function0<java.lang.Object> {
    public static final app.frame.capture.TrackerSupplier INSTANCE = new app.frame.capture.TrackerSupplier();

    public TrackerSupplier() {
        super(0);
    }

    @Override
    public java.lang.Object invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getTracker();
    }
}
