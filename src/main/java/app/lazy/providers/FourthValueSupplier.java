package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class FourthValueSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final FourthValueSupplier INSTANCE = new FourthValueSupplier();

    public FourthValueSupplier() {
        super(0);
    }

    /**
     * Reads the screen lifecycle handler from SdkHandlers on every call; nothing cached.
     */
    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getScreenLifecycleHandler();
    }
}
