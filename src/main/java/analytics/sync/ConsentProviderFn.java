package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the shared handlerConfig field of NetworkComponents.
 */
public final class ConsentProviderFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final ConsentProviderFn INSTANCE = new ConsentProviderFn();

	public ConsentProviderFn() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.handlerConfig;
	}
}
