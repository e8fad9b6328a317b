package analytics.sync;

import app.provider.lazy.SdkHandlers;

/**
 * Supplier returning the recorder API handler from SdkHandlers.
 */
public final class SessionSettingsProviderFn extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final SessionSettingsProviderFn INSTANCE = new SessionSettingsProviderFn();

	public SessionSettingsProviderFn() {
		super(0);
	}

	@Override
	public final Object a() {
		return SdkHandlers.INSTANCE.getRecorderApiHandler2();
	}
}
