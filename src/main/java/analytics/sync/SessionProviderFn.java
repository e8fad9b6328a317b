package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the cache handler for SessionStore's cacheHandler delegate.
 */
public final class SessionProviderFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final SessionProviderFn INSTANCE = new SessionProviderFn();

	public SessionProviderFn() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return SdkHandlers.INSTANCE.getCacheHandler3();
	}
}
