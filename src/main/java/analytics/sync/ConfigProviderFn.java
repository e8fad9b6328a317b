package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplies the REST handler for SyncManager's restHandler delegate.
 */
public final class ConfigProviderFn extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final ConfigProviderFn INSTANCE = new ConfigProviderFn();

	public ConfigProviderFn() {
		super(0);
	}

	@Override
	public final Object a() {
		return NetworkComponents.INSTANCE.getRestHandler3();
	}
}
