/*
 * Initializer for SdkHandlers.sdkApi; kotlin's lazy calls invoke on the first getSdkApi call and
 * keeps the DefaultProvider it returns.
 */
package app.provider.lazy;

import app.lazy.providers.DefaultProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the SDK API object on first lazy access.
 */
public final class SdkApiProvider extends Lambda<DefaultProvider> implements Function0<DefaultProvider> {
    public static final SdkApiProvider INSTANCE = new SdkApiProvider();

    @Override
    public DefaultProvider invoke() {
        return new DefaultProvider();
    }

    public SdkApiProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
