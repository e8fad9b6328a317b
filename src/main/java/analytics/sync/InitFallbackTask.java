/*
 * Runs once the init-failure delay has passed, and acts only if a live session still exists and
 * none is closing, since the session may have ended during the wait. If the session has no check
 * response, it resends the check on the live path. Otherwise it requests the session's next record
 * key.
 */
package analytics.sync;

import app.provider.lazy.SdkHandlers;
import app.session.SessionInstance;
import app.session.SessionManager;

public final class InitFallbackTask implements Runnable {
	public final SyncManager manager;
	public final String recordOrder;

	public InitFallbackTask(SyncManager syncManager, String recordOrder) {
		this.manager = syncManager;
		this.recordOrder = recordOrder;
	}

	@Override
	public final void run() {
		if (this.manager.getSessionHandler().getCurrentSession() != null && !this.manager.getSessionHandler().hasClosingSession()) {
			SessionManager sessionManager = this.manager.getSessionHandler();
			String recordOrder = this.recordOrder;
			SessionInstance currentSession = sessionManager.currentSession;
			if (currentSession.checkResponse == null) {
				SdkHandlers.getRecorderApiHandlerShared().sendCheckRequest(false);
			} else {
				currentSession.requestNextRecordKey();
			}
		}
	}
}
