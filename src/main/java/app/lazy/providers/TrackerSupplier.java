/*
 * A Kotlin zero-argument function object whose invoke, including through the shared INSTANCE,
 * returns the tracker fetched from SdkHandlers.INSTANCE on each call.
 */
package app.lazy.providers;

import app.provider.lazy.SdkHandlers;

public final class TrackerSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final TrackerSupplier INSTANCE = new TrackerSupplier();

    public TrackerSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SdkHandlers.INSTANCE.getTracker();
    }
}
