/*
 * A Kotlin zero-argument function object; invoking it, including through the shared INSTANCE,
 * returns the screen lifecycle handler that SdkHandlers.INSTANCE supplies at that moment.
 */
package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class ScreenLifecycleHandlerSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ScreenLifecycleHandlerSupplier INSTANCE = new ScreenLifecycleHandlerSupplier();

    public ScreenLifecycleHandlerSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getScreenLifecycleHandler();
    }
}
