/*
 * Initializer for NetworkComponents.restHandler; the ApiClient it builds is created on the first
 * getRestHandler call and kept by the Lazy.
 */
package app.provider.lazy;

import app.api.ApiClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the REST handler on first lazy access.
 */
public final class RestHandlerProvider extends Lambda<ApiClient> implements Function0<ApiClient> {
    public static final RestHandlerProvider INSTANCE = new RestHandlerProvider();

    @Override
    public ApiClient invoke() {
        return new ApiClient();
    }

    public RestHandlerProvider() {
        // Arity 0 for Function0.
        super(0);
    }
}
