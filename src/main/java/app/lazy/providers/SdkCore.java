/*
 * Serves as the SDK's public entry point: setup checks the API key, writes settings, starts the
 * crash, ANR and connection handlers and screen monitoring, stores the key, and only then sets the
 * initialized flag. Event tracking and identification check that flag first. Rendering-mode and
 * tracking-mode changes are written to SdkSettings, and a timestamped event is added to the
 * current session when it is recording and has not started. Masking calls change the
 * SessionManager's collections, holding views through weak references. Every handler is built
 * lazily by its supplier on first access, so the first getter call creates the shared instance.
 */
package app.lazy.providers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.SessionManager;
import app.session.SessionInstance;
import app.analytics.connection.ConnectionTrackingHandler;
import app.analytics.error.AnrTrackingHandler;
import app.analytics.error.CrashTrackingHandler;
import app.analytics.AnalyticsManager;
import app.video.frames.EncoderConfig;
import app.frame.capture.ActivityMonitor;
import app.recording.masking.FrameMasker;
import app.frame.model.RenderingModeEvent;
import app.geometry.TrackingModeEvent;
import app.api.ManagerUrlBuilder;
import app.api.message.CheckResponse.Consent;
import app.api.message.CheckResponse.SdkOptions;
import app.provider.lazy.NetworkComponents;
import app.provider.lazy.SdkHandlers;
import app.lazy.providers.util.ActivityReset;
import app.image.ContextExtractor;
import app.image.JsonConverter;
import app.image.Logger;
import app.image.MetadataUtil;
import app.image.SdkSettings;
import app.image.SessionStorage;

import com.smartlook.sdk.smartlook.LogListener;
import com.smartlook.sdk.smartlook.RenderingMode;
import com.smartlook.sdk.smartlook.RenderingModeOption;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytics.video.model.annotation.ViewType;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONObject;

public abstract class SdkCore {

	/**
	 * Six property references, in the same order as the lazy fields (0 crash, 1 ANR, 2 connection,
	 * 3 screen lifecycle, 4 tracker, 5 session). Each accessor reads its entry, but the value
	 * always comes from the matching Lazy.
	 */
	public static final KProperty[] delegates;

	/**
	 * Set to true only as the last step of a setupWithActivity call with a non-empty key. It
	 * blocks a second setup and gates trackEvent and the identify request.
	 */
	public boolean initialized;
	public boolean enabled;
	/**
	 * Holds the internal rendering mode as it was just before disableRendering switched to
	 * "no_rendering".
	 */
	public String savedRenderingMode;

	// The SDK's shared handlers (SdkHandlers), which the recorder and the capture read as well.
	public final Lazy crashTrackingHandler$delegate = kotlin.LazyKt.lazy(CrashTrackingHandlerSupplier.INSTANCE);
	public final Lazy anrTrackingHandler$delegate = kotlin.LazyKt.lazy(AnrTrackingHandlerSupplier.INSTANCE);
	public final Lazy connectionTrackingHandler$delegate = kotlin.LazyKt.lazy(ConnectionTrackingHandlerSupplier.INSTANCE);
	public final Lazy screenLifecycleHandler$delegate = kotlin.LazyKt.lazy(ScreenLifecycleHandlerSupplier.INSTANCE);
	public final Lazy tracker$delegate = kotlin.LazyKt.lazy(TrackerSupplier.INSTANCE);
	/**
	 * Every masking, view-state and mode method below goes through this one lazily created
	 * SessionManager.
	 */
	public final Lazy sessionHandler$delegate = kotlin.LazyKt.lazy(SessionHandlerSupplier.INSTANCE);

	static {
		// Fills the array in the fixed order that the getters and setupWithActivity index into.
		KProperty[] properties = new KProperty[6];
		PropertyReference1Impl crashTrackingHandlerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "crashTrackingHandler",
				"getCrashTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/error/CrashTrackingHandler;");
		Reflection.property1(crashTrackingHandlerRef);
		properties[0] = crashTrackingHandlerRef;
		PropertyReference1Impl anrTrackingHandlerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "anrTrackingHandler",
				"getAnrTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/error/ANRTrackingHandler;");
		Reflection.property1(anrTrackingHandlerRef);
		properties[1] = anrTrackingHandlerRef;
		PropertyReference1Impl connectionTrackingHandlerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "connectionTrackingHandler",
				"getConnectionTrackingHandler()Lcom/smartlook/sdk/smartlook/analytics/connection/ConnectionTrackingHandler;");
		Reflection.property1(connectionTrackingHandlerRef);
		properties[2] = connectionTrackingHandlerRef;
		PropertyReference1Impl screenLifecycleHandlerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "screenLifecycleHandler",
				"getScreenLifecycleHandler()Lcom/smartlook/sdk/smartlook/analytics/video/handlers/ScreenLifecycleHandler;");
		Reflection.property1(screenLifecycleHandlerRef);
		properties[3] = screenLifecycleHandlerRef;
		PropertyReference1Impl trackerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "tracker",
				"getTracker()Lcom/smartlook/sdk/smartlook/analytics/event/TrackingHandler;");
		Reflection.property1(trackerRef);
		properties[4] = trackerRef;
		PropertyReference1Impl sessionHandlerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SdkCore.class), "sessionHandler",
				"getSessionHandler()Lcom/smartlook/sdk/smartlook/analytics/SessionHandler;");
		Reflection.property1(sessionHandlerRef);
		properties[5] = sessionHandlerRef;
		delegates = properties;
	}

	/**
	 * Casts the lazily created value. The first call constructs the monitor, and later calls
	 * return the same instance.
	 */
	public final ActivityMonitor getScreenLifecycleHandler() {
		Lazy lazy = this.screenLifecycleHandler$delegate;
		KProperty property = SdkCore.delegates[3];
		return (ActivityMonitor) lazy.getValue();
	}

	public final AnalyticsManager getTracker() {
		Lazy lazy = this.tracker$delegate;
		KProperty property = SdkCore.delegates[4];
		return (AnalyticsManager) lazy.getValue();
	}

	public final SessionManager getSessionHandler() {
		Lazy lazy = this.sessionHandler$delegate;
		KProperty property = SdkCore.delegates[5];
		return (SessionManager) lazy.getValue();
	}

	/**
	 * Passes a null activity, so setup takes the branch that clears ActivityReset. Recording is
	 * started even when setup returned early because of an empty key.
	 */
	public void startWithKey(@NonNull String smartlookAPIKey, boolean experimental, @Nullable Integer frameRate, @RenderingMode @Nullable String renderingMode, @RenderingModeOption @Nullable String renderingModeOption) {
		this.setupWithActivity(smartlookAPIKey, null, experimental, frameRate, renderingMode, renderingModeOption);
		Smartlook.startRecording();
	}

	public void setupWithActivity(@NonNull String smartlookAPIKey, @Nullable Activity activity, boolean experimental, @Nullable Integer frameRate, @RenderingMode @Nullable String renderingMode, @RenderingModeOption @Nullable String renderingModeOption) {
		// Once initialized, later calls do nothing, including ones with a different key. A call
		// with an empty key leaves the flag false, so setup can be tried again.
		if (!this.initialized) {
			boolean validKey;
			if (TextUtils.isEmpty(smartlookAPIKey)) {
				Logger.log(0, "Smartlook", "Smartlook api key cannot be empty!");
				validKey = false;
			} else {
				validKey = true;
			}

			if (validKey) {
				// The file system check and version bookkeeping run before any handler starts, so
				// handlers see the stored settings.
				SessionStorage.examineFileSystem();
				SdkSettings.putString(MetadataUtil.instance.getSdkVersion(), "LAST_KNOWN_SDK_VERSION");
				// Game engine platforms always capture the GL surface
				boolean gameEnginePlatform = "nativeapp".equals("unreal") || "nativeapp".equals("unity")
						|| "nativeapp".equals("unityLite") || "nativeapp".equals("cocos") || "nativeapp".equals("flutter");
				SdkSettings.putBoolean(experimental, "SDK_EXPERIMENTAL");
				// GL surface capture is turned on when either the platform flag or the
				// experimental argument is true.
				SdkSettings.putBoolean(gameEnginePlatform || experimental, "GL_SURFACE_CAPTURE");
				EncoderConfig.setFrameRate(frameRate);
				// An invalid mode or option does not abort setup: setRenderingMethod logs and
				// records a null rendering mode instead.
				this.setRenderingMethod(renderingMode, renderingModeOption);
				KProperty crashProperty = SdkCore.delegates[0];
				((CrashTrackingHandler) this.crashTrackingHandler$delegate.getValue()).start();
				KProperty anrProperty = SdkCore.delegates[1];
				((AnrTrackingHandler) this.anrTrackingHandler$delegate.getValue()).start();
				KProperty connectionProperty = SdkCore.delegates[2];
				((ConnectionTrackingHandler) this.connectionTrackingHandler$delegate.getValue()).start();
				// With an activity given, the monitor is told it has already started, so that
				// screen counts without waiting for its next lifecycle callback.
				if (activity != null) {
					ActivityMonitor screenLifecycleHandler = this.getScreenLifecycleHandler();
					screenLifecycleHandler.startMonitoring();
					screenLifecycleHandler.onActivityStarted(activity);
				} else {
					ActivityReset.instance.clear();
					this.getScreenLifecycleHandler().startMonitoring();
				}

				// Keys with the prefix switch the network URL builder and have the prefix
				// stripped. "beta_abc123" is stored as "abc123". replace removes every occurrence,
				// so "beta_xbeta_y" becomes "xy".
				if (kotlin.text.StringsKt.startsWith(smartlookAPIKey, "beta_", false)) {
					NetworkComponents.handlerConfig = new ManagerUrlBuilder(1);
					SdkSettings.setSettingKey(kotlin.text.StringsKt.replace(smartlookAPIKey, "beta_", "", false));
				} else {
					SdkSettings.setSettingKey(smartlookAPIKey);
				}

				// Only reached after every step above has completed without throwing.
				this.initialized = true;
			}
		}
	}

	/**
	 * Saves the current mode before overwriting it, so the earlier value stays in
	 * savedRenderingMode.
	 */
	public final void disableRendering() {
		savedRenderingMode = SdkSettings.getInternalRenderingMode();
		this.recordRenderingMode("no_rendering");
	}

	/**
	 * Maps a mode and option to one stored value. "native" or "no_rendering" with a null option is
	 * stored as given. "wireframe" with a null option stores "wireframe". With option "wireframe",
	 * "blueprint" or "icon_blueprint", the option's name is stored. Any other input logs and falls
	 * through to store null.
	 */
	public final void setRenderingMethod(@RenderingMode @Nullable String renderingMode, @RenderingModeOption @Nullable String renderingModeOption) {
		if ("wireframe".equals(renderingMode) && !"nativeapp".equals("nativeapp")
				&& !"nativeapp".equals("react") && !"nativeapp".equals("reactLite")) {
			Logger.log(0, "Smartlook", "setRenderingMethod(): Wireframe rendering mode only allowed on Native and React!");
			return;
		}

		SdkOptions sdkOptions = SdkSettings.getSdkOptions();
		// When server options forbid switching, only a "wireframe" request is refused, while
		// "native" is still accepted. A refusal returns without storing anything, so the previous
		// mode stays.
		if (sdkOptions != null && !sdkOptions.canSwitchRenderingMode && "wireframe".equals(renderingMode)) {
			Logger.log(0, "Smartlook", "setRenderingMethod(): Only POWER users can change rendering mode!");
			return;
		}

		if (renderingMode != null) {
			switch (renderingMode) {
				case "native":
				case "no_rendering":
					if (renderingModeOption == null) {
						this.recordRenderingMode(renderingMode);
						return;
					}
					Logger.log(0, "Smartlook", "setRenderingMethod(): Invalid combination of renderingMode and renderingModeOption!");
					break;
				case "wireframe":
					if (renderingModeOption == null) {
						renderingMode = "wireframe";
						this.recordRenderingMode(renderingMode);
						return;
					}
					switch (renderingModeOption) {
						case "wireframe":
							renderingMode = "wireframe";
							this.recordRenderingMode(renderingMode);
							return;
						case "blueprint":
							renderingMode = "blueprint";
							this.recordRenderingMode(renderingMode);
							return;
						case "icon_blueprint":
							renderingMode = "icon_blueprint";
							this.recordRenderingMode(renderingMode);
							return;
						default:
							Logger.log(0, "Smartlook", "setRenderingMethod(): You have entered invalid rendering method!");
							break;
					}
					break;
				default:
					Logger.log(0, "Smartlook", "setRenderingMethod(): You have entered invalid rendering method!");
					break;
			}
		} else {
			Logger.log(0, "Smartlook", "setRenderingMethod(): You have entered invalid rendering method!");
		}

		// Every invalid combination ends here and clears the stored rendering mode.
		this.recordRenderingMode(null);
	}

	/**
	 * The event takes its mode from getInternalRenderingMode right after the write, not from the
	 * argument.
	 */
	public final void recordRenderingMode(String renderingMode) {
		SdkSettings.putString(renderingMode, "INTERNAL_RENDERING_MODE");
		SessionManager handler = this.getSessionHandler();
		RenderingModeEvent event = new RenderingModeEvent(SdkSettings.getInternalRenderingMode(), System.currentTimeMillis());
		// The event is added only if a session exists, recording is on, and the session's started
		// flag is still false. Otherwise the setting changes but no event is kept.
		if (handler.currentSession != null && handler.recordingController.isRecording()) {
			SessionInstance session = handler.currentSession;

			if (!session.started.get()) {
				session.renderingModeEvents.add(event);
			}
		}

	}

	/**
	 * Only the three listed values are stored. Any other string is logged and leaves the stored
	 * mode unchanged.
	 */
	public final void setEventTrackingMode(@EventTrackingMode @NonNull String eventTrackingMode) {
		switch (eventTrackingMode) {
			case "ignore_user_interaction":
			case "full_tracking":
			case "no_tracking":
				SdkSettings.putString(eventTrackingMode, "EVENT_TRACKING_MODE");
				SessionManager handler = this.getSessionHandler();
				TrackingModeEvent trackingModeEvent = new TrackingModeEvent(eventTrackingMode, System.currentTimeMillis());

				if (handler.currentSession != null && handler.recordingController.isRecording()) {
					SessionInstance session = handler.currentSession;

					if (!session.started.get()) {
						// Tracking-mode events go into the session's viewAnnotations, not into its
						// renderingModeEvents.
						session.viewAnnotations.add(trackingModeEvent);
					}
				}
				break;
			default:
				Logger.log(0, "Smartlook", "Invalid event tracking mode: " + eventTrackingMode + "!");
				break;
		}
	}

	public final void setDebugAspects(@NonNull List<Integer> debugAspects) {
		Logger.setDebugAspects(debugAspects);
	}

	public final void setLogListener(@NonNull LogListener logListener) {
		Logger.setLogListener(logListener);
	}

	public final void clearLogListener() {
		Logger.setLogListener((LogListener) null);
	}

	/**
	 * Logs the setup hint on every call made before setup succeeds, not just the first.
	 */
	public final boolean isInitialized() {
		if (!initialized) {
			Logger.log(0, "Smartlook", "Smartlook setup failed! Did you call setup() with correct Smartlook api key? ");
		}

		return initialized;
	}

	/**
	 * Before setup the event is dropped after the log line, and nothing is queued.
	 */
	public final void trackEvent(@NonNull String eventName, @NonNull JSONObject eventProperties) {
		if (this.isInitialized()) {
			this.getTracker().trackEvent(eventName, eventProperties);
		}
	}

	/**
	 * JSONObject.put declares the checked JSONException, for example on a null key. The catch
	 * rethrows it unchecked through sneakyThrow.
	 */
	public final void trackEventWithProperty(@NonNull String eventName, @NonNull String key, @NonNull String value) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(key, value);
			this.trackEvent(eventName, jsonObject);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Null and empty identifiers are ignored, because TextUtils.isEmpty covers both.
	 */
	public final void identify(@NonNull final String identifier) {
		if (!TextUtils.isEmpty(identifier)) {
			identifyUser(identifier, null);
		}
	}

	/**
	 * Identity counts as unchanged only when the saved id equals the new one and the properties
	 * match: both null, or equal JSON strings. Saved "u1" with props {"a":1}, called again with
	 * ("u1", null), counts as changed.
	 */
	public final void identifyUser(@NonNull final String identifier, @Nullable final JSONObject properties) {
		String savedId = SdkSettings.getCustomUserId();
		String savedProperties = SdkSettings.getCustomUserProps();
		boolean changedIdentity;
		if (savedId != null && savedId.equals(identifier)
				&& (properties == null || savedProperties != null && savedProperties.equals(properties.toString()))
				&& (properties != null || savedProperties == null)) {
			changedIdentity = false;
		} else {
			changedIdentity = true;
		}
		// The id and properties are saved before any consent check, so they persist even when no
		// request is sent.
		SdkSettings.putString(identifier, "SESSION_CUSTOM_USER_ID");
		// A null properties object is stored as null, so a later call without properties matches.
		SdkSettings.putString(properties != null ? properties.toString() : null, "SESSION_CUSTOM_USER_PROPS");
		// With setup done and API consent given, the done flag is reset only for a changed
		// identity. The request is then sent, and the method returns.
		if (identifier.length() > 0 && this.isInitialized()) {
			Consent consent = SdkSettings.getObject("SDK_CONSENT", Consent.class);
			if (consent != null && consent.api) {
				if (changedIdentity) {
					SdkSettings.putBoolean(false, "IDENTIFY_ALREADY_DONE");
				}

				SdkHandlers.getRecorderApiHandlerShared().sendIdentifyRequest();
				return;
			}
		}

		// Without setup or consent, an unchanged identity that the preferences mark as sent leaves
		// the done flag alone. Every other case resets it to false.
		if (!changedIdentity) {
			SharedPreferences sharedPreferences = ContextExtractor.getAppContext().getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("IDENTIFY_SENT", false)) {
				// same identity and identify was already sent
				return;
			}
		}

		SdkSettings.putBoolean(false, "IDENTIFY_ALREADY_DONE");
	}

	/**
	 * The Bundle is turned into JSON first, so identifyUser compares and stores it like any other
	 * properties object.
	 */
	public final void identifyWithBundle(@NonNull final String identifier, @Nullable final Bundle properties) {
		JSONObject propertiesObjects = JsonConverter.instance.convertBundle(properties);
		identifyUser(identifier, propertiesObjects);
	}

	/**
	 * Adds the views one at a time in list order. Calling it again with the same view adds another
	 * entry.
	 */
	public final void addMaskedViews(@NonNull List<? extends View> views) {
		Iterator<? extends View> iterator = views.iterator();

		while (iterator.hasNext()) {
			this.addMaskedView(iterator.next());
		}
	}

	/**
	 * Weak references let masked views be garbage-collected after their screen is gone.
	 */
	public final void addMaskedView(@NonNull View view) {
		this.getSessionHandler().views.add(new WeakReference(view));
	}

	public final void addExcludedViews(@NonNull List<? extends View> views) {
		Iterator<? extends View> iterator = views.iterator();

		while (iterator.hasNext()) {
			this.addExcludedView(iterator.next());
		}
	}

	/**
	 * Excluded views go to registeredViews, a different collection from the masked views list.
	 */
	public final void addExcludedView(@NonNull View view) {
		this.getSessionHandler().registeredViews.add(new WeakReference(view));
	}

	/**
	 * Removes each view from registeredViews, the collection that addExcludedView fills.
	 */
	public final void markViewsAsIgnored(@NonNull List<? extends View> views) {
		for (final View view : views) {
			SessionManager handler = getSessionHandler();
			handler.removeView(view, handler.registeredViews);
		}
	}

	/**
	 * Removes each view from views, the collection that addMaskedView fills.
	 */
	public final void markViewsAsSensitive(@NonNull List<? extends View> views) {
		for (final View view : views) {
			SessionManager handler = getSessionHandler();
			handler.removeView(view, handler.views);
		}
	}

	/**
	 * Classes are added to sensitiveViewClasses. removeIgnoredClasses takes them out of that same
	 * collection.
	 */
	public final void addIgnoredClasses(@NonNull List<? extends Class<?>> classes) {
		for (final Class<?> clazz : classes) {
			this.getSessionHandler().sensitiveViewClasses.add(clazz);
		}
	}

	public final void removeIgnoredClasses(@NonNull List<? extends Class<?>> classes) {
		for (final Class<?> clazz : classes) {
			this.getSessionHandler().sensitiveViewClasses.remove(clazz);
		}
	}

	/**
	 * Sets both the sensitive-view paint and the mask color, so the two stay the same.
	 */
	public final void setOverlayColor(@ColorInt int overlayColor) {
		FrameMasker.instance.getSensitiveViewPaint().setColor(overlayColor);
		FrameMasker.instance.setMaskColor(overlayColor);
	}

	/**
	 * Passes the view's name, type and state straight to the session manager, which records the
	 * event.
	 */
	public final void trackViewState(@NonNull String name, @ViewType @NonNull String viewType, @ViewState @NonNull String viewState) {
		this.getSessionHandler().addEvent(name, viewType, viewState);
	}

	// Intentionally does nothing.
	public final void stubInt(int value) { }

	// Rethrows checked exceptions (such as JSONException) without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast does no check at run time, so the original throwable
		// propagates unchanged and the method never returns normally.
		throw (T) thrown;
	}
}
