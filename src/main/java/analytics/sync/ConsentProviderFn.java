package analytics.sync;

import app.provider.lazy.NetworkComponents;

/**
 * Supplier returning the shared handlerConfig field of NetworkComponents.
 */
public final class ConsentProviderFn extends l.d.b.h_2 implements l.d.a.a_2 {
	public static final ConsentProviderFn INSTANCE = new ConsentProviderFn();

	public ConsentProviderFn() {
		super(0);
	}

	@Override
	public final Object a() {
		return NetworkComponents.handlerConfig;
	}
}
