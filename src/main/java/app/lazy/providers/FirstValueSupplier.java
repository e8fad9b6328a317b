package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class FirstValueSupplier extends l.d.b.h_2 implements l.d.a.a_2 {
    public static final FirstValueSupplier INSTANCE = new FirstValueSupplier();

    public FirstValueSupplier() {
        super(0);
    }

    /**
     * Reads the ANR tracking handler from SdkHandlers on every call; nothing cached here.
     */
    @Override
    public final Object a() {
        return SdkHandlers.INSTANCE.getAnrTrackingHandler2();
    }
}
