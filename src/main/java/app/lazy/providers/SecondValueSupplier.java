package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class SecondValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final SecondValueSupplier INSTANCE = new SecondValueSupplier();

    public SecondValueSupplier() {
        super(0);
    }

    /**
     * Reads the connection tracking handler from SdkHandlers on every call; nothing cached.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getConnectionTrackingHandler2();
    }
}
