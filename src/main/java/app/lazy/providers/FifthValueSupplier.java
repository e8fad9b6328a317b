package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class FifthValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final FifthValueSupplier INSTANCE = new FifthValueSupplier();

    public FifthValueSupplier() {
        super(0);
    }

    /**
     * Reads the session handler from SdkHandlers on every call; nothing cached here.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getSessionHandler7();
    }
}
