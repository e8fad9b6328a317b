/*
 * Static accessors keep SDK state in one private SharedPreferences file. Primitives and strings
 * are stored directly, while objects such as the init response, consent, SDK options and video
 * size are stored as JSON text through JsonConverter. Every read or write goes through getPrefs,
 * which resolves the file from the application context, so that context must be available first.
 * Writers use the put helpers, which take the value before the key and commit with apply. Readers
 * supply their own fallback when a key is absent.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.message.CheckResponse;
import app.api.message.InitResponse;
import app.json.FieldDescriptor;
import app.matching.ListMatcher;
import app.image.JsonConverter;
import app.recording.masking.VideoSize;
import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SdkSettings {
  // -1 marks a value that was never stored
  public static final Integer getIntOrNull(String key) {
    // A stored -1 cannot be told apart from an absent key, so callers must not use -1 as a real
    // value.
    int value = getPrefs().getInt(key, -1);
    return (value == -1) ? null : value;
  }

  /**
   * Same -1 rule as getIntOrNull, applied to long values.
   */
  public static final Long getLongOrNull(String key) {
    long value = getPrefs().getLong(key, -1L);
    return (value == -1L) ? null : value;
  }

  public static final String getSettingKey() {
    // Because the fallback is NOT_DEFINED, a missing key returns that marker rather than null,
    // unlike getApiKey, which reads the same key with a null fallback.
    String settingKey = getPrefs().getString(KEY, DEFAULT);
    if (settingKey == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    return settingKey;
  }

  public static final void setSettingKey(final String key) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }
    // Every put helper takes the value first and the key second, so this stores the given string
    // under KEY.
    putString(key, KEY);
  }

  public static final InitResponse getSdkInitResponse() {
    // Reads back the JSON written by setSdkInitResponse; getObject describes what happens when
    // nothing was stored.
    return getObject(SDK_INIT_RESPONSE, InitResponse.class);
  }

  public static final void setSdkInitResponse(InitResponse recordingSettings) {
    if (recordingSettings == null) {
      Intrinsics.checkParameterIsNotNull(null, "recordingSettings");
      throw null;
    }
    putObject(recordingSettings, SDK_INIT_RESPONSE);
  }

  public static final SharedPreferences getPrefs() {
    // The file is looked up again on every call; MODE_PRIVATE limits access to this app.
    SharedPreferences sharedPreferences = ContextExtractor.appContext()
        .getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ContextExtractor.appCont…ME, Context.MODE_PRIVATE)");
    return sharedPreferences;
  }

  /** the api key the SDK was set up with (the setting key) */
  public static final String getApiKey() {
    return getPrefs().getString(KEY, null);
  }

  public static final void putBoolean(final boolean value, final String key){
    // apply updates the in-memory preferences at once and writes to disk in the background, so an
    // immediate read sees the new value.
    getPrefs().edit().putBoolean(key, value).apply();
  }

  public static final void putInt(final int value, final String key){
    getPrefs().edit().putInt(key, value).apply();
  }

  public static final void putLong(final long value, final String key){
    getPrefs().edit().putLong(key, value).apply();
  }

  public static final void putString(final String value, final String key){
    getPrefs().edit().putString(key, value).apply();
  }

  public static final void putObject(Object data, String key){
    if (data == null) {
      Intrinsics.checkParameterIsNotNull(null, "data");
      throw null;
    }
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }
    // The object is stored as JSON text, and getObject reverses this with the same converter, so
    // stored types must round-trip through it.
    String json = JsonConverter.getInstance().toJson(data);
    getPrefs().edit().putString(key, json).apply();
  }

  public static final void setReferrerUpdateForce(final boolean force) {
    putBoolean(force, REFERRER_UPDATE_FORCE);
  }

  public static final <T> T getObject(String key, Class<T> clazz) {
    if (key == null) {
      Intrinsics.checkParameterIsNotNull(null, "key");
      throw null;
    }
    if (clazz == null) {
      Intrinsics.checkParameterIsNotNull(null, "clazz");
      throw null;
    }
    // A missing key yields an empty string, so callers then get whatever JsonConverter.fromJson
    // returns for empty input.
    String json = getPrefs().getString(key, "");
    return JsonConverter.getInstance().fromJson(json, clazz);
  }

  public static final String getSettingVid() {
    return getPrefs().getString(VID, null);
  }

  public final static String getCustomUserId() {
    return getPrefs().getString(CUSTOM_USER_ID, null);
  }

  public static final CheckResponse.Consent getConsent() {
    return getObject(CONSENT, CheckResponse.Consent.class);
  }

  public final static CheckResponse.SdkOptions getSdkOptions() {
    return getObject(SDK_OPTIONS, CheckResponse.SdkOptions.class);
  }

  public static final String getCustomUserProps() {
    return getPrefs().getString(CUSTOM_USER_PROPERTIES, null);
  }

  public static final int getFrameRate() {
    // Falls back to 2 when no frame rate was saved.
    return getPrefs().getInt(FRAME_RATE, 2);
  }

  public static final VideoSize getVideoSize() {
    return getObject(VIDEO_SIZE, VideoSize.class);
  }

  @EventTrackingMode
  public static final String getEventTrackingMode() {
    SharedPreferences prefs = getPrefs();
    String string = prefs.getString(EVENT_TRACKING_MODE, null);
    // An absent mode falls back to full_tracking.
    if (string == null) string = "full_tracking";
    return string;
  }

  public static final boolean isGlSurfaceCapture() {
    // False unless the flag was explicitly stored as true.
    return getPrefs().getBoolean(INTERNAL_RECORDING_GLSURFACE, false);
  }

  public static final String getInternalRenderingMode() {
    SharedPreferences prefs = getPrefs();
    // Precedence is the locally stored mode, then the server-provided mode, then native; for
    // example, with only the server key set, its value is returned.
    String string = prefs.getString(INTERNAL_RENDERING_MODE, null);
    if (string == null) {
      SharedPreferences prefs2 = getPrefs();
      string = prefs2.getString(SERVER_INTERNAL_RENDERING_MODE, null);
    }
    if (string == null) {
      string = INTERNAL_RENDERING_MODE_NATIVE;
    }
    return string;
  }

  public static final void saveReferrer(String referrer, String source) {
    if (referrer == null) {
      Intrinsics.checkParameterIsNotNull(null, "referrer");
      throw null;
    }
    if (source == null) {
      Intrinsics.checkParameterIsNotNull(null, "source");
      throw null;
    }
    // Saving a referrer also sets the same flag that setReferrerUpdateForce writes, before the
    // value and source are stored.
    putBoolean(true, REFERRER_UPDATE_FORCE);
    putString(referrer, REFERRER_VALUE);
    putString(source, REFERRER_SOURCE);
  }

  public static final boolean isExperimental() {
    // False unless the flag was explicitly stored as true.
    return getPrefs().getBoolean(SDK_EXPERIMENTAL, false);
  }

  public static final boolean matchesList(String flags, List<FieldDescriptor> fields) {
    // Reads the string stored under the key passed as flags, or an empty string if absent, and
    // lets ListMatcher test it against fields.
    return ListMatcher.matches(getPrefs().getString(flags, ""), fields);
  }

  /**
   * Name of the preferences file that every accessor here reads and writes.
   */
  private static final String PREFERENCE_FILE_KEY = "SMART_LOOK_SDK";
  private static final String KEY = "SDK_SETTING_KEY";
  private static final String VID = "SDK_SETTING_VID";
  private static final String CUSTOM_USER_ID = "SESSION_CUSTOM_USER_ID";
  private static final String CUSTOM_USER_PROPERTIES = "SESSION_CUSTOM_USER_PROPS";
  private static final String CONSENT = "SDK_CONSENT";
  private static final String SDK_INIT_RESPONSE = "SDK_INIT_RESPONSE";
  private static final String REFERRER_SOURCE = "REFERRER_SOURCE";
  private static final String REFERRER_VALUE = "REFERRER_VALUE";
  private static final String REFERRER_UPDATE_FORCE = "REFERRER_UPDATE_FORCE";
  private static final String INTERNAL_RECORDING_GLSURFACE = "GL_SURFACE_CAPTURE";
  private static final String SDK_OPTIONS = "SDK_OPTIONS";
  private static final String VIDEO_SIZE = "SDK_VIDEO_SIZE";
  private static final String EVENT_TRACKING_MODE = "EVENT_TRACKING_MODE";
  private static final String FRAME_RATE = "SDK_FRAME_RATE";
  /**
   * Marker that getSettingKey returns when no key is stored.
   */
  private static final String DEFAULT = "NOT_DEFINED";
  private static final String INTERNAL_RENDERING_MODE = "INTERNAL_RENDERING_MODE";
  /**
   * Consulted only when no local INTERNAL_RENDERING_MODE value exists.
   */
  private static final String SERVER_INTERNAL_RENDERING_MODE = "SERVER_INTERNAL_RENDERING_MODE";
  /**
   * Last fallback of getInternalRenderingMode.
   */
  private static final String INTERNAL_RENDERING_MODE_NATIVE = "native";
  private static final String SDK_EXPERIMENTAL = "SDK_EXPERIMENTAL";
}
