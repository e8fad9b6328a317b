/*
 * Initializer passed to kotlin's lazy in NetworkComponents, so the JsonConversionHandler is only
 * created when getJsonConversionHandler first reads the jsonConversionHandler Lazy.
 */
package app.provider.lazy;

import app.json.JsonConversionHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the JSON conversion handler on first lazy access.
 */
public final class JsonConversionHandlerProvider extends Lambda<JsonConversionHandler> implements Function0<JsonConversionHandler> {
    public static final JsonConversionHandlerProvider INSTANCE = new JsonConversionHandlerProvider();

    @Override
    public JsonConversionHandler invoke() {
        return new JsonConversionHandler();
    }

    public JsonConversionHandlerProvider() {
        // Arity 0 matches Function0's invoke.
        super(0);
    }
}
