package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class FourthValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final FourthValueSupplier INSTANCE = new FourthValueSupplier();

    public FourthValueSupplier() {
        super(0);
    }

    /**
     * Reads the screen lifecycle handler from SdkHandlers on every call; nothing cached.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getScreenLifecycleHandler3();
    }
}
