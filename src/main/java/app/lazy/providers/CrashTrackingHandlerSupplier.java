/*
 * A Kotlin zero-argument function object; invoking it, including through the shared INSTANCE,
 * returns the crash tracking handler that SdkHandlers.INSTANCE supplies at that moment.
 */
package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class CrashTrackingHandlerSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final CrashTrackingHandlerSupplier INSTANCE = new CrashTrackingHandlerSupplier();

    public CrashTrackingHandlerSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getCrashTrackingHandler();
    }
}
