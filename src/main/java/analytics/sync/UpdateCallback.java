package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.image.SdkSettings;

/**
 * A non-null body clears the forced referrer update flag. A failure leaves it set, so a later
 * update can send it again.
 */
public final class UpdateCallback implements ListenerCallbackAdapter.ResultListener {
	@Override
	public void onFailure() {
	}

	@Override
	public void onResponse(Object responseBody) {
		if (responseBody != null) {
			SdkSettings.setReferrerUpdateForce(false);
		} else {
			l.d.b.g_2.a("responseBody");
			throw null;
		}
	}
}
