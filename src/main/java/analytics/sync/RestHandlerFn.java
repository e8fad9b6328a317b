/*
 * A stateless no-argument Kotlin function; each invoke asks NetworkComponents for the handler
 * again instead of keeping one.
 */
package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplies the REST handler for SyncManager's restHandler delegate.
 */
public final class RestHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final RestHandlerFn INSTANCE = new RestHandlerFn();

	public RestHandlerFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getRestHandler();
	}
}
