/*
 * A stateless no-argument Kotlin function; each invoke reads the static field at that moment, so a
 * later assignment is seen.
 */
package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the shared handlerConfig field of NetworkComponents.
 */
public final class HandlerConfigFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final HandlerConfigFn INSTANCE = new HandlerConfigFn();

	public HandlerConfigFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.handlerConfig;
	}
}
