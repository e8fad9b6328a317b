package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the cache handler for SessionStore's cacheHandler delegate.
 */
public final class SessionProviderFn extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final SessionProviderFn INSTANCE = new SessionProviderFn();

	public SessionProviderFn() {
		super(0);
	}

	@Override
	public final Object a() {
		return SdkHandlers.INSTANCE.getCacheHandler3();
	}
}
