/*
 * A stateless no-argument Kotlin function; each invoke asks SdkHandlers for the handler again
 * instead of keeping one.
 */
package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplier returning the recorder API handler from SdkHandlers.
 */
public final class RecorderApiHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final RecorderApiHandlerFn INSTANCE = new RecorderApiHandlerFn();

	public RecorderApiHandlerFn() {
		// Arity 0 matches Function0.
		super(0);
	}

	@Override
	public final Object invoke() {
		return SdkHandlers.INSTANCE.getRecorderApiHandler();
	}
}
