package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the REST handler, from the same source as ConfigProviderFn.
 */
public final class ConfigProviderFn3 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final ConfigProviderFn3 INSTANCE = new ConfigProviderFn3();

	public ConfigProviderFn3() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getRestHandler3();
	}
}
