package app.frame.capture;

/** The shared activity monitor (SdkHandlers), for the recorder's lazy screenLifecycleHandler. */
public final class ScreenLifecycleHandlerProvider extends kotlin.jvm.internal.Lambda<ActivityMonitor>
        implements kotlin.jvm.functions.Function0<ActivityMonitor> {
    public static final ScreenLifecycleHandlerProvider INSTANCE = new ScreenLifecycleHandlerProvider();

    public ScreenLifecycleHandlerProvider() {
        super(0);
    }

    @Override
    public ActivityMonitor invoke() {
        return app.provider.lazy.SdkHandlers.INSTANCE.getScreenLifecycleHandler();
    }
}
