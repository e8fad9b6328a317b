package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplies the session handler for SessionStore's sessionHandler delegate.
 */
public final class SettingsProviderFn extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final SettingsProviderFn INSTANCE = new SettingsProviderFn();

	public SettingsProviderFn() {
		super(0);
	}

	@Override
	public final Object a() {
		return SdkHandlers.INSTANCE.getSessionHandler7();
	}
}
