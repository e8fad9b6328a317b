package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the REST handler, from the same source as RestHandlerFn.
 */
public final class UploaderRestHandlerFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final UploaderRestHandlerFn INSTANCE = new UploaderRestHandlerFn();

	public UploaderRestHandlerFn() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getRestHandler();
	}
}
