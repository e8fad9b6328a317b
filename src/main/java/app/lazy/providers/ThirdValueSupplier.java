package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class ThirdValueSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ThirdValueSupplier INSTANCE = new ThirdValueSupplier();

    public ThirdValueSupplier() {
        super(0);
    }

    /**
     * Reads the crash tracking handler from SdkHandlers on every call; nothing cached.
     */
    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getCrashTrackingHandler();
    }
}
