/*
 * A zero-argument Kotlin function object whose invoke returns the JsonConversionHandler held by
 * NetworkComponents. ApiClient uses the shared INSTANCE to back its lazy jsonConversionHandler
 * field.
 */
package app.api;

import app.provider.lazy.NetworkComponents;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class JsonConversionHandlerFactory extends Lambda implements Function0 {
    public static final JsonConversionHandlerFactory INSTANCE = new JsonConversionHandlerFactory();

    @Override
    public Object invoke() {
        return NetworkComponents.INSTANCE.getJsonConversionHandler();
    }

    public JsonConversionHandlerFactory() {
        super(0);
    }
}
