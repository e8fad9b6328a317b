package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the REST handler, from the same source as ConfigProviderFn.
 */
public final class ConfigProviderFn3 extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final ConfigProviderFn3 INSTANCE = new ConfigProviderFn3();

	public ConfigProviderFn3() {
		super(0);
	}

	@Override
	public final Object a() {
		return NetworkComponents.INSTANCE.getRestHandler3();
	}
}
