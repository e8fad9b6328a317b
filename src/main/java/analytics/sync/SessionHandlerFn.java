/*
 * A stateless no-argument Kotlin function; each invoke asks SdkHandlers for the handler again
 * instead of keeping one.
 */
package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the session handler for SessionStore's sessionHandler delegate.
 */
public final class SessionHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final SessionHandlerFn INSTANCE = new SessionHandlerFn();

	public SessionHandlerFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return SdkHandlers.INSTANCE.getSessionHandler();
	}
}
