/*
 * Zero-argument factory behind SdkHandlers.interceptHandler; the InterceptHelper it returns is
 * built on the first getInterceptHandler call and reused afterwards.
 */
package app.provider.lazy;

import app.interceptors.helpers.InterceptHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the intercept helper on first lazy access.
 */
public final class InterceptHandlerProvider extends Lambda<InterceptHelper> implements Function0<InterceptHelper> {
    public static final InterceptHandlerProvider INSTANCE = new InterceptHandlerProvider();

    @Override
    public InterceptHelper invoke() {
        // New helper on each call; the Lazy caches it.
        return new InterceptHelper();
    }

    public InterceptHandlerProvider() {
        super(0);
    }
}
