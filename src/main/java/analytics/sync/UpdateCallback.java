/*
 * On any reply, clears the forced referrer update flag in SdkSettings, so sendUpdateRequest stops
 * resending. A failure leaves the flag set, so a later call tries again.
 */
package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.image.SdkSettings;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateCallback implements ListenerCallbackAdapter.ResultListener {
	@Override
	public void onFailure() {
	}

	@Override
	public void onResponse(Object responseBody) {
		if (responseBody != null) {
			SdkSettings.setReferrerUpdateForce(false);
		} else {
			Intrinsics.checkParameterIsNotNull(null, "responseBody");
			throw null;
		}
	}
}
