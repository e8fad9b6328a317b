package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the JSON conversion handler from NetworkComponents.
 */
public final class ConfigProviderFn2 extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final ConfigProviderFn2 INSTANCE = new ConfigProviderFn2();

	public ConfigProviderFn2() {
		super(0);
	}

	@Override
	public final Object a() {
		return NetworkComponents.INSTANCE.getJsonConversionHandler3();
	}
}
