/*
 * A stateless no-argument Kotlin function; each invoke asks SdkHandlers for the handler again
 * instead of keeping one.
 */
package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the cache handler for SessionStore's cacheHandler delegate.
 */
public final class CacheHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final CacheHandlerFn INSTANCE = new CacheHandlerFn();

	public CacheHandlerFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return SdkHandlers.INSTANCE.getCacheHandler();
	}
}
