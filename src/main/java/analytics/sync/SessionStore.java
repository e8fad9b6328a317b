/*
 * Base of SyncManager that reaches two collaborators through lazy delegates: the live-session
 * manager and the cached-session uploader. getRecord picks a check response from one of them,
 * using the cached flag that the sync callbacks carry. sendInitRequest relies on that choice to
 * decide whether an init can be sent at all.
 */
package analytics.sync;

import app.api.message.CheckResponse;
import app.session.CachedSession;
import app.session.SessionInstance;
import app.session.SessionManager;
import app.session.SessionUploader;
import app.util2.AppUtils;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Base class giving lazy access to the session handler and the cache handler.
 */
public abstract class SessionStore {
	/**
	 * Kotlin property references for the two delegates. Index 0 is sessionHandler and index 1 is
	 * cacheHandler, and each getter reads the entry at its matching index.
	 */
	public static final KProperty[] delegatedProperties;

	/**
	 * The factory objects are shared singletons, but each Lazy holder is an instance field, so the
	 * value is resolved on the first getter call of each instance.
	 */
	public final Lazy sessionHandler$delegate = AppUtils.lazyOf(SessionHandlerFn.INSTANCE);
	public final Lazy cacheHandler$delegate = AppUtils.lazyOf(CacheHandlerFn.INSTANCE);

	static {
		KProperty[] properties = new KProperty[2];
		PropertyReference1Impl sessionHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionStore.class), "sessionHandler",
				"getSessionHandler()Lcom/smartlook/sdk/smartlook/analytics/SessionHandler;");
		Reflection.property1(sessionHandlerProperty);
		properties[0] = sessionHandlerProperty;
		PropertyReference1Impl cacheHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionStore.class), "cacheHandler",
				"getCacheHandler()Lcom/smartlook/sdk/smartlook/analytics/CacheHandler;");
		Reflection.property1(cacheHandlerProperty);
		properties[1] = cacheHandlerProperty;
		delegatedProperties = properties;
	}

	/**
	 * cached picks the source. True reads the cached session's check response and false reads the live
	 * session's. Returns null when that session is absent or has no response yet.
	 */
	public final CheckResponse getRecord(boolean cached) {
		CheckResponse checkResponse = null;
		if (cached) {
			// The cached path reads a CachedSession and the live path reads a SessionInstance.
			// Both expose checkResponse, so callers get the same type whichever path is chosen.
			CachedSession currentSession = getCacheHandler().currentSession;
			if (currentSession != null) {
				checkResponse = currentSession.checkResponse;
			}
		} else {
			SessionInstance currentSession = getSessionHandler().currentSession;
			if (currentSession != null) {
				checkResponse = currentSession.checkResponse;
			}
		}
		return checkResponse;
	}

	public final SessionUploader getCacheHandler() {
		Lazy delegate = this.cacheHandler$delegate;
		KProperty property = delegatedProperties[1];
		// Casts the delegate's value to SessionUploader. The fetched property reference does not
		// affect the lookup.
		return (SessionUploader) delegate.getValue();
	}

	public final SessionManager getSessionHandler() {
		Lazy delegate = this.sessionHandler$delegate;
		KProperty property = delegatedProperties[0];
		return (SessionManager) delegate.getValue();
	}
}
