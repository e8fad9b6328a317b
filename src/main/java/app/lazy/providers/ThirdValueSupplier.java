package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class ThirdValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final ThirdValueSupplier INSTANCE = new ThirdValueSupplier();

    public ThirdValueSupplier() {
        super(0);
    }

    /**
     * Reads the crash tracking handler from SdkHandlers on every call; nothing cached.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getCrashTrackingHandler2();
    }
}
