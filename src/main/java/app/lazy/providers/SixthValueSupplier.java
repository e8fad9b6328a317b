package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class SixthValueSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SixthValueSupplier INSTANCE = new SixthValueSupplier();

    public SixthValueSupplier() {
        super(0);
    }

    /**
     * Reads the tracker from SdkHandlers on every call; nothing cached here.
     */
    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getTracker();
    }
}
