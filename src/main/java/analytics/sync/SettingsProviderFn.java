package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the session handler for SessionStore's sessionHandler delegate.
 */
public final class SettingsProviderFn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final SettingsProviderFn INSTANCE = new SettingsProviderFn();

	public SettingsProviderFn() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return SdkHandlers.INSTANCE.getSessionHandler7();
	}
}
