/*
 * A stateless no-argument Kotlin function; each invoke asks NetworkComponents for the handler
 * again instead of keeping the first result.
 */
package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the JSON conversion handler from NetworkComponents.
 */
public final class JsonConversionHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final JsonConversionHandlerFn INSTANCE = new JsonConversionHandlerFn();

	public JsonConversionHandlerFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getJsonConversionHandler();
	}
}
