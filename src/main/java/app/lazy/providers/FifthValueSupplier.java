package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class FifthValueSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final FifthValueSupplier INSTANCE = new FifthValueSupplier();

    public FifthValueSupplier() {
        super(0);
    }

    /**
     * Reads the session handler from SdkHandlers on every call; nothing cached here.
     */
    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getSessionHandler();
    }
}
