package analytics.sync;

import app.api.message.CheckResponse;
import app.session.CachedSession;
import app.session.SessionInstance;
import app.session.SessionManager;
import app.session.SessionUploader;
import app.util2.AppUtils;

/**
 * Base class giving lazy access to the session handler and the cache handler.
 */
public abstract class SessionStore {
	/**
	 * Property metadata for the two delegates. Index 0 is sessionHandler and index 1 is
	 * cacheHandler; the getters below rely on this order.
	 */
	public static final l.f.f_2[] delegatedProperties;

	public final l.d_2 sessionHandler$delegate = AppUtils.lazyOf(SettingsProviderFn.INSTANCE);
	public final l.d_2 cacheHandler$delegate = AppUtils.lazyOf(SessionProviderFn.INSTANCE);

	static {
		l.f.f_2[] properties = new l.f.f_2[2];
		l.d.b.j_2 sessionHandlerProperty = new l.d.b.j_2(l.d.b.m_2.a(SessionStore.class), "sessionHandler",
				"getSessionHandler()Lcom/smartlook/sdk/smartlook/analytics/SessionHandler;");
		l.d.b.m_2.a.a(sessionHandlerProperty);
		properties[0] = sessionHandlerProperty;
		l.d.b.j_2 cacheHandlerProperty = new l.d.b.j_2(l.d.b.m_2.a(SessionStore.class), "cacheHandler",
				"getCacheHandler()Lcom/smartlook/sdk/smartlook/analytics/CacheHandler;");
		l.d.b.m_2.a.a(cacheHandlerProperty);
		properties[1] = cacheHandlerProperty;
		delegatedProperties = properties;
	}

	/**
	 * z picks the source. True reads the cached session's check response and false reads the live
	 * session's. Returns null when that session is absent or has no response yet.
	 */
	public final CheckResponse getRecord(boolean z) {
		CheckResponse checkResponse = null;
		if (z) {
			CachedSession currentSession = getCacheHandler2().session;
			if (currentSession != null) {
				checkResponse = currentSession.checkResponse;
			}
		} else {
			SessionInstance currentSession2 = getSessionHandler2().session;
			if (currentSession2 != null) {
				checkResponse = currentSession2.checkResponse;
			}
		}
		return checkResponse;
	}

	public final SessionUploader getCacheHandler2() {
		l.d_2 delegate = this.cacheHandler$delegate;
		l.f.f_2 property = delegatedProperties[1];
		return (SessionUploader) delegate.getValue();
	}

	public final SessionManager getSessionHandler2() {
		l.d_2 delegate = this.sessionHandler$delegate;
		l.f.f_2 property = delegatedProperties[0];
		return (SessionManager) delegate.getValue();
	}
}
