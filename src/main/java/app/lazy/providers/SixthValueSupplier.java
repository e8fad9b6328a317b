package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class SixthValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final SixthValueSupplier INSTANCE = new SixthValueSupplier();

    public SixthValueSupplier() {
        super(0);
    }

    /**
     * Reads the tracker from SdkHandlers on every call; nothing cached here.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getTracker3();
    }
}
