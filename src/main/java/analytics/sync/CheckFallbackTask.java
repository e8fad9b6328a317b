/*
 * Runs once the check-failure delay has passed, and acts only while a live session exists and none
 * is closing. If the session has no stored check response, it resends the check on the live path
 * (false). Otherwise it asks the session for its next record key.
 */
package analytics.sync;

import app.provider.lazy.SdkHandlers;
import app.session.SessionInstance;

public final class CheckFallbackTask implements Runnable {
	public final SyncManager manager;

	public CheckFallbackTask(SyncManager syncManager) {
		this.manager = syncManager;
	}

	@Override
	public final void run() {
		if (this.manager.getSessionHandler().getCurrentSession() != null && !this.manager.getSessionHandler().hasClosingSession()) {
			SessionInstance currentSession = this.manager.getSessionHandler().currentSession;
			if (currentSession.checkResponse == null) {
				SdkHandlers.getRecorderApiHandlerShared().sendCheckRequest(false);
			} else {
				currentSession.requestNextRecordKey();
			}
		}
	}
}
