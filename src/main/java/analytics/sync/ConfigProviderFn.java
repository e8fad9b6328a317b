package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplies the REST handler for SyncManager's restHandler delegate.
 */
public final class ConfigProviderFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final ConfigProviderFn INSTANCE = new ConfigProviderFn();

	public ConfigProviderFn() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return NetworkComponents.INSTANCE.getRestHandler3();
	}
}
