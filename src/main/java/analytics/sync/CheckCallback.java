/*
 * Routes the reply to a check request into SyncManager. The cached flag from the request comes
 * along, so the reply updates the same kind of session. A reply with no vid and recording disabled
 * only has its settings stored. A reply with no vid and recording enabled is treated as a failure.
 * A reply with a vid goes through the full settings path, which also sends identify and init.
 */
package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.api.message.CheckResponse;
import kotlin.jvm.internal.Intrinsics;

public final class CheckCallback implements ListenerCallbackAdapter.ResultListener {
	public final SyncManager manager;
	public final boolean fallback;

	public CheckCallback(SyncManager syncManager, boolean fallback) {
		this.manager = syncManager;
		this.fallback = fallback;
	}

	@Override
	public void onResponse(Object responseBody) {
		CheckResponse checkResponse;
		if (responseBody == null) {
			Intrinsics.checkParameterIsNotNull(null, "responseBody");
			throw null;
		} else {
			checkResponse = (CheckResponse) responseBody;
			if (checkResponse.vid == null && !checkResponse.isRecordingEnabled()) {
				SyncManager.applySettingsWithFlag(this.manager, checkResponse, this.fallback);
			} else if (checkResponse.vid == null) {
				SyncManager.checkFailed(this.manager, this.fallback);
			} else {
				SyncManager.applySettingsFrom(this.manager, this.fallback, checkResponse);
			}
		}
	}

	@Override
	public void onFailure() {
		SyncManager.checkFailed(this.manager, this.fallback);
	}
}
