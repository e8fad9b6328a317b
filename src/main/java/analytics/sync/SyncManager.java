package analytics.sync;

import android.content.SharedPreferences;
import android.os.Handler;

import app.api.ApiClient;
import app.api.ConfigResponseHandler;
import app.api.FeatureResponseHandler;
import app.api.ListenerCallbackAdapter;
import app.api.RecordResponseHandler;
import app.api.SessionResponseHandler;
import app.api.message.CheckRequest;
import app.api.message.CheckResponse;
import app.api.message.InitRequest;
import app.api.message.InitResponse;
import app.api.message.PropsRequest;
import app.api.message.UpdateRequest;
import com.recorder.sdk.core.api.rest.request.QueryParam;
import com.recorder.sdk.core.api.rest.request.call.Request;
import app.image.ContextExtractor;
import app.image.Logger;
import app.image.SdkSettings;
import app.image.SessionStorage;
import app.provider.lazy.SdkHandlers;
import app.session.CachedSession;
import app.session.SessionInstance;
import app.session.SessionUploader;
import app.util2.AppUtils;
import app.video.frames.EncoderConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * SyncManager performs the API calls which are required to initialize
 * the work of the SDK:
 * 1. Check for the app settings on the server.
 * 2. Apply the received settings.
 * 3. Send the other API calls which are required for the SDK (identify, init).
 */
public final class SyncManager extends SessionStore {
	public static final KProperty[] delegatedProperties3;
	public static final String LOG_TAG;
	/**
	 * Delay before a check or init retry is posted: 4 seconds, which is 4000 ms.
	 */
	public static final long FALLBACK_DELAY_MS;

	public final Lazy restHandler$delegate = AppUtils.lazyOf(ConfigProviderFn.INSTANCE);

	public static final void checkFailed(SyncManager syncManager, boolean z) {
		syncManager.onCheckFailure(z);
	}

	/**
	 * z selects the cached-session path. It is carried into CheckCallback so that the reply
	 * updates the same kind of session.
	 */
	/** set while a cached session waits for its check response */
	public boolean busy;

	/**
	 * Sends the check request on the path the flag names: true for a cached session with no stored
	 * check response (SessionUploader), false for a live session's first start (SessionInstance).
	 */
	public final void setBusy(boolean busy) {
		this.busy = busy;
		sendCheckRequest(busy);
	}

	/** sendInitRequest under the name the sessions call for a record's setting */
	public final void requestRecordSetting(boolean z, String str) {
		sendInitRequest(z, str);
	}

	/** sendIdentifyRequest under the name the SDK core calls after the identity changed */
	public final void sendPendingIdentify() {
		sendIdentifyRequest();
	}

	public final void sendCheckRequest(boolean z) {
		CheckRequest checkRequest = new CheckRequest(SdkSettings.getSettingKey(), SdkSettings.getSettingVid(), SdkSettings.getCustomUserId(), SdkSettings.getCustomUserProps());
		ApiClient restHandler2 = getRestHandler2();
		ListenerCallbackAdapter adapter = new ListenerCallbackAdapter<>(new CheckCallback(this, z));
		String body = restHandler2.getJsonConverter().toJson(checkRequest);
		Request request = Request.Companion.createDefault(Request.COMPANION, "rec/check/mobile/", body, 0, null, null, 28);
		restHandler2.getHttpClient().execute(request, new ConfigResponseHandler(adapter));
	}

	/**
	 * The cached path reports an upload error at once. The live path schedules a retry after
	 * FALLBACK_DELAY_MS, but only while a session is open and not closing.
	 */
	public final void onInitFailure(boolean z, String str) {
		String tag = LOG_TAG;
		Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
		Logger.e(-1, tag, "Init rest call failed and trying to fallback!");
		if (z) {
			getCacheHandler2().onUploadError();
		} else if ((getSessionHandler2().getCurrentSession() != null ? 1 : 0) != 0 && !getSessionHandler2().hasClosingSession()) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one.
			new Handler().postDelayed(new InitFallbackTask(this, str), FALLBACK_DELAY_MS);
		}
	}

	/**
	 * Same policy as onInitFailure, but the retry starts from the check request.
	 */
	public final void onCheckFailure(boolean z) {
		String tag = LOG_TAG;
		Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
		Logger.e(-1, tag, "Check rest call failed and trying to fallback!");
		if (z) {
			getCacheHandler2().onUploadError();
		} else if ((getSessionHandler2().getCurrentSession() != null ? 1 : 0) != 0 && !getSessionHandler2().hasClosingSession()) {
			new Handler().postDelayed(new CheckFallbackTask(this), FALLBACK_DELAY_MS);
		}
	}

	/**
	 * Full check path. It stores every section present, limits the rendering mode, sends identify,
	 * stores the response on the chosen session, then sends init for record "0". A null consent
	 * throws after the earlier sections are already saved.
	 */
	public final void applyCheckSettings(boolean z, CheckResponse checkResponse) {
		if (checkResponse != null) {
			SdkSettings.putBoolean2(checkResponse.enabled, "SDK_SETTING_ENABLED");
			String str = checkResponse.vid;
			if (str != null) {
				SdkSettings.putString2(str, "SDK_SETTING_VID");
			}
			CheckResponse.AnalyticsSettings analyticsSettings = checkResponse.analytics;
			if (analyticsSettings != null) {
				SdkSettings.putObject(analyticsSettings, "SDK_ANALYTICS_SETTINGS");
			}
			CheckResponse.RecordingSettings recordingSettings = checkResponse.recording;
			if (recordingSettings != null) {
				SdkSettings.putObject(recordingSettings, "SDK_RECORDING_SETTINGS");
			}
			CheckResponse.SdkOptions sdkOptions = checkResponse.options;
			if (sdkOptions != null) {
				SdkSettings.putObject(sdkOptions, "SDK_OPTIONS");
				SdkSettings.putString2(sdkOptions.mobileRenderingMode, "SERVER_INTERNAL_RENDERING_MODE");
			}
			CheckResponse.Consent consent = checkResponse.consent;
			if (consent != null) {
				SdkSettings.putObject(consent, "SDK_CONSENT");
				// Encoder settings are applied from options before the rendering mode check runs.
				EncoderConfig.applySettings(checkResponse.options);
				boolean canSwitchRenderingMode = checkResponse.options.canSwitchRenderingMode;
				String internalRenderingMode = SdkSettings.getInternalRenderingMode();
				// Without canSwitchRenderingMode, a locally chosen wireframe, blueprint or
				// icon_blueprint mode is cleared.
				if (!canSwitchRenderingMode && (Intrinsics.areEqual((Object) internalRenderingMode, (Object) "wireframe") || Intrinsics.areEqual((Object) internalRenderingMode, (Object) "blueprint") || Intrinsics.areEqual((Object) internalRenderingMode, (Object) "icon_blueprint"))) {
					Logger.e(0, "RenderingMode", "Only POWER users can change rendering mode!");
					SdkSettings.putString2(null, "INTERNAL_RENDERING_MODE");
				}
				// Init must follow setCheckResponse. sendInitRequest reads the stored response
				// through getRecord and sends nothing when it is null.
				sendIdentifyRequest();
				if (!z) {
					getSessionHandler2().setCheckResponse(checkResponse);
				} else {
					getCacheHandler2().setCheckResponse(checkResponse);
				}
				sendInitRequest(z, "0");
			} else {
				Intrinsics.checkParameterIsNotNull(null, "consent");
				throw null;
			}
		} else {
			Intrinsics.checkParameterIsNotNull(null, "checkResponse");
			throw null;
		}
	}

	/**
	 * str is the record order and str2 is the sid sent with init. A differing sid is only logged;
	 * the new one is still stored.
	 */
	public final void applyInitResponse(boolean z, String str, InitResponse initResponse, String str2) {
		if (!Intrinsics.areEqual((Object) str2, (Object) initResponse.sid)) {
			String tag = LOG_TAG;
			Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
			Logger.e(1, tag, "Server returned different SID: lastSid=[" + (str2 == null ? "null" : str2) + "] newSid=[" + initResponse.sid + ']');
		}
		if (!z) {
			SdkSettings.setSdkInitResponse(initResponse);
			SessionInstance currentSession = getSessionHandler2().currentSession;
			if (currentSession != null) {
				currentSession.initResponses.put(str, initResponse);
				currentSession.customId = initResponse.sid;
				SessionStorage.writeFile(initResponse.toJson().toString(), SessionStorage.recordingInfoFile(true, currentSession.sessionName, str));
				// The order must be numeric, because Integer.valueOf throws otherwise. The upload
				// starts only when the order is below recordCounter and its record file exists,
				// e.g. order "2" with recordCounter 3.
				if (Integer.valueOf(str).intValue() < currentSession.recordCounter && SessionStorage.fileExists(SessionStorage.recordingFile(false, currentSession.sessionName, str))) {
					SdkHandlers.getUploadApiHandlerShared().uploadRecord(currentSession.sessionName, false, str);
				}
				currentSession.requestNextRecordKey();
			}
		} else {
			SessionUploader cacheHandler2 = getCacheHandler2();
			Logger.log(-1, cacheHandler2.logTag, "setInitResponse()");
			CachedSession cachedSession = cacheHandler2.currentSession;
			if (cachedSession != null) {
				cachedSession.initResponses.put(str, initResponse);
				cachedSession.currentName = initResponse.sid;
				SessionStorage.writeJson(initResponse.toJson(), SessionStorage.recordingInfoFile(true, cachedSession.sessionKey, str));
				cachedSession.checkRecordSetting();
			}
		}
	}

	public static final void applySettingsFrom(SyncManager syncManager, boolean z, CheckResponse checkResponse) {
		syncManager.applyCheckSettings(z, checkResponse);
	}

	/**
	 * Settings-only path for a reply with no vid and recording off. It stores the same sections as
	 * applyCheckSettings, but skips the encoder, rendering mode, identify and init steps.
	 */
	public final void applySettings(CheckResponse checkResponse, boolean z) {
		if (checkResponse != null) {
			SdkSettings.putBoolean2(checkResponse.enabled, "SDK_SETTING_ENABLED");
			String str = checkResponse.vid;
			if (str != null) {
				SdkSettings.putString2(str, "SDK_SETTING_VID");
			}
			CheckResponse.AnalyticsSettings analyticsSettings = checkResponse.analytics;
			if (analyticsSettings != null) {
				SdkSettings.putObject(analyticsSettings, "SDK_ANALYTICS_SETTINGS");
			}
			CheckResponse.RecordingSettings recordingSettings = checkResponse.recording;
			if (recordingSettings != null) {
				SdkSettings.putObject(recordingSettings, "SDK_RECORDING_SETTINGS");
			}
			CheckResponse.SdkOptions sdkOptions = checkResponse.options;
			if (sdkOptions != null) {
				SdkSettings.putObject(sdkOptions, "SDK_OPTIONS");
				SdkSettings.putString2(sdkOptions.mobileRenderingMode, "SERVER_INTERNAL_RENDERING_MODE");
			}
			CheckResponse.Consent consent = checkResponse.consent;
			if (consent != null) {
				SdkSettings.putObject(consent, "SDK_CONSENT");
				if (!z) {
					getSessionHandler2().setCheckResponse(checkResponse);
				} else {
					getCacheHandler2().setCheckResponse(checkResponse);
				}
			} else {
				Intrinsics.checkParameterIsNotNull(null, "consent");
				throw null;
			}
		} else {
			Intrinsics.checkParameterIsNotNull(null, "checkResponse");
			throw null;
		}
	}

	/**
	 * Sends the identify request when a VID and a custom user id are set,
	 * no identify was done successfully before and the API consent was given.
	 */
	public final void sendIdentifyRequest() {
		int i = 1;
		CharSequence settingVid = SdkSettings.getSettingVid();
		// i stays 1, which means skip, unless vid and custom id are non-empty, identify is not
		// marked done, and consent.api is true.
		if ((settingVid != null && settingVid.length() != 0 ? 0 : 1) == 0) {
			CharSequence customUserId = SdkSettings.getCustomUserId();
			if ((customUserId != null && customUserId.length() != 0 ? 0 : 1) == 0) {
				SharedPreferences sharedPreferences = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", 0);
				Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ContextExtractor.appCont\u2026ME, Context.MODE_PRIVATE)");
				if (!sharedPreferences.getBoolean("IDENTIFY_ALREADY_DONE", false)) {
					CheckResponse.Consent settingConsent = SdkSettings.getConsent();
					if (settingConsent != null ? settingConsent.api : false) {
						i = 0;
					}
				}
			}
		}
		if (i != 0) {
			return;
		}

		String vid = SdkSettings.getSettingVid();
		if (vid == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		PropsRequest propsRequest = new PropsRequest(vid, SdkSettings.getCustomUserId(), SdkSettings.getCustomUserProps());
		ApiClient restHandler2 = getRestHandler2();
		IdentifyCallback identifyCallback = new IdentifyCallback();
		ListenerCallbackAdapter adapter = new ListenerCallbackAdapter<>(identifyCallback);
		String body = restHandler2.getJsonConverter().toJson(propsRequest);
		Request request = Request.Companion.createDefault(Request.COMPANION, "rec/identify/", body, 0, null, null, 28);
		restHandler2.getHttpClient().execute(request, new SessionResponseHandler(adapter));
	}

	/**
	 * Sends the referrer update for the current session when a forced referrer
	 * update is pending.
	 */
	public final void sendUpdateRequest() {
		SessionInstance currentSession = getSessionHandler2().getCurrentSession();
		SharedPreferences sharedPreferences = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", 0);
		Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ContextExtractor.appCont\u2026ME, Context.MODE_PRIVATE)");
		boolean isReferrerUpdateForce = sharedPreferences.getBoolean("REFERRER_UPDATE_FORCE", false);
		// Sends only when the force flag is set and a live session already holds a check response.
		if (!(isReferrerUpdateForce && currentSession != null && currentSession.checkResponse != null)) {
			return;
		}
		Intrinsics.checkExpressionValueIsNotNull(currentSession, "session");
		String customId = currentSession.getCustomId();
		String vid = currentSession.checkResponse.vid;
		UpdateRequest updateRequest;
		// Both the custom id and the vid must be non-empty. Otherwise nothing is sent and the
		// force flag stays set.
		if ((customId != null && customId.length() != 0) && (vid != null && vid.length() != 0)) {
			SharedPreferences sharedPreferences1 = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", 0);
			Intrinsics.checkExpressionValueIsNotNull(sharedPreferences1, "ContextExtractor.appCont\u2026ME, Context.MODE_PRIVATE)");
			String referrerValue = sharedPreferences1.getString("REFERRER_VALUE", null);
			SharedPreferences sharedPreferences2 = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", 0);
			Intrinsics.checkExpressionValueIsNotNull(sharedPreferences2, "ContextExtractor.appCont\u2026ME, Context.MODE_PRIVATE)");
			String referrerSource = sharedPreferences2.getString("REFERRER_SOURCE", null);
			updateRequest = new UpdateRequest(vid, customId, referrerValue, referrerSource);
		} else {
			updateRequest = null;
		}
		if (updateRequest != null) {
			ApiClient restHandler2 = getRestHandler2();
			UpdateCallback updateCallback = new UpdateCallback();
			ListenerCallbackAdapter adapter = new ListenerCallbackAdapter<>(updateCallback);
			String body = restHandler2.getJsonConverter().toJson(updateRequest);
			Request request = Request.Companion.createDefault(Request.COMPANION, "rec/update/", body, 0, null, null, 28);
			restHandler2.getHttpClient().execute(request, new RecordResponseHandler(adapter));
		}
	}

	/**
	 * Sends the init request which creates a record with initialization data
	 * about the current session.
	 */
	public final void sendInitRequest(boolean z, String str) {
		// A request is built only when the chosen session has a stored check response and a vid is
		// set; otherwise nothing is sent.
		if (str == null) {
			Intrinsics.checkParameterIsNotNull(null, "recordOrder");
			throw null;
		}
		CheckResponse record = getRecord(z);
		Pair requestData;
		if (record != null) {
			String customId;
			if (z) {
				customId = getCacheHandler2().currentSession.currentName;
			} else {
				SessionInstance currentSession = getSessionHandler2().currentSession;
				if (currentSession == null) {
					customId = null;
				} else {
					customId = currentSession.customId;
				}
				// For the live session, falls back to the sid of the last persisted init response.
				if (customId == null) {
					InitResponse sdkInitResponse = SdkSettings.getSdkInitResponse();
					if (sdkInitResponse != null) {
						customId = sdkInitResponse.sid;
					} else {
						customId = null;
					}
				}
			}
			String settingKey = SdkSettings.getSettingKey();
			String settingVid = SdkSettings.getSettingVid();
			if (settingVid != null) {
				CheckResponse.RecordingSettings recordingSettings = record.recording;
				String writerHost = recordingSettings != null ? recordingSettings.writerHost : null;
				InitRequest initRequest = new InitRequest(settingKey, settingVid, writerHost);
				QueryParam[] queryParams = new QueryParam[2];
				queryParams[0] = new QueryParam("lookup", "find");
				// A missing sid goes out as an empty string, and InitCallback reads it back as
				// lastSid.
				queryParams[1] = new QueryParam("sid", customId == null ? "" : customId);
				List list = CollectionsKt.listOf(queryParams);
				requestData = new Pair<>(initRequest, list);
			} else {
				requestData = null;
			}
		} else {
			requestData = null;
		}
		if (requestData != null) {
			ApiClient restHandler2 = getRestHandler2();
			InitRequest initRequest2 = (InitRequest) requestData.getFirst();
			List list = (List) requestData.getSecond();
			InitCallback initCallback = new InitCallback(this, z, str, requestData);
			ListenerCallbackAdapter adapter = new ListenerCallbackAdapter<>(initCallback);
			if (initRequest2 == null) {
				Intrinsics.checkParameterIsNotNull(null, "initRequest");
				throw null;
			}
			if (list == null) {
				Intrinsics.checkParameterIsNotNull(null, "queries");
				throw null;
			}
			String body = restHandler2.getJsonConverter().toJson(initRequest2);
			Request request = Request.Companion.createDefault(Request.COMPANION, "rec/init/mobile/", body, 0, list, null, 20);
			restHandler2.getHttpClient().execute(request, new FeatureResponseHandler(adapter));
		}
	}

	public static final void initFailed(SyncManager syncManager, boolean z, String str) {
		syncManager.onInitFailure(z, str);
	}

	public static final void handleInitResponse(SyncManager syncManager, boolean z, String str, InitResponse initResponse, String str2) {
		syncManager.applyInitResponse(z, str, initResponse, str2);
	}

	public static final void applySettingsWithFlag(SyncManager syncManager, CheckResponse checkResponse, boolean z) {
		syncManager.applySettings(checkResponse, z);
	}

	public final ApiClient getRestHandler2() {
		Lazy delegate = this.restHandler$delegate;
		// The only entry, the restHandler property.
		KProperty property = delegatedProperties3[0];
		return (ApiClient) delegate.getValue();
	}

	static {
		KProperty[] properties = new KProperty[1];
		PropertyReference1Impl restHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SyncManager.class), "restHandler", "getRestHandler()Lcom/smartlook/sdk/smartlook/api/RestHandler;");
		Reflection.property1(restHandlerProperty);
		properties[0] = restHandlerProperty;
		delegatedProperties3 = properties;
		LOG_TAG = SyncManager.class.getSimpleName();
		FALLBACK_DELAY_MS = TimeUnit.SECONDS.toMillis(4L);
	}
}
