package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the JSON conversion handler from NetworkComponents.
 */
public final class ConfigProviderFn2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final ConfigProviderFn2 INSTANCE = new ConfigProviderFn2();

	public ConfigProviderFn2() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getJsonConversionHandler3();
	}
}
