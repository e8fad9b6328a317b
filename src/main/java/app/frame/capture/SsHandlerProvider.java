package app.frame.capture;

/** The shared native screenshot handler (SdkHandlers), for the recorder's lazy ssHandler. */
public final class SsHandlerProvider extends kotlin.jvm.internal.Lambda<app.screenshot.capture.NativeScreenshotHandler>
        implements kotlin.jvm.functions.Function0<app.screenshot.capture.NativeScreenshotHandler> {
    public static final SsHandlerProvider INSTANCE = new SsHandlerProvider();

    public SsHandlerProvider() {
        super(0);
    }

    @Override
    public app.screenshot.capture.NativeScreenshotHandler invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getNativeScreenshotHandler();
    }
}
