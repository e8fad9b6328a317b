/*
 * On any reply, sets the IDENTIFY_ALREADY_DONE and IDENTIFY_SENT flags through SdkSettings.
 * sendIdentifyRequest checks IDENTIFY_ALREADY_DONE by that key before sending. A failure writes
 * nothing, so a later identify can still be attempted.
 */
package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.image.SdkSettings;
import kotlin.jvm.internal.Intrinsics;

public final class IdentifyCallback implements ListenerCallbackAdapter.ResultListener {
	@Override
	public void onFailure() {
	}

	@Override
	public void onResponse(Object responseBody) {
		if (responseBody != null) {
			SdkSettings.putBoolean(true, "IDENTIFY_ALREADY_DONE");
			SdkSettings.putBoolean(true, "IDENTIFY_SENT");
		} else {
			Intrinsics.checkParameterIsNotNull(null, "responseBody");
			throw null;
		}
	}
}
