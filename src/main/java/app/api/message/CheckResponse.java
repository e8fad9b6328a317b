/*
 * Models the server's reply to a check request and converts it between JSON and objects.
 * CheckResponseParser.fromJson reads the optional recording and analytics blocks and the required
 * options and consent blocks through each nested type's PARSER, builds the response, then sets the
 * inherited ok flag from the top-level key. The constructor also derives analyticsSettings, events
 * and enabled from those parts. toJson writes the same keys back, leaving out absent blocks. The
 * four nested settings types each pair a value class with a parser and a FIELDS list of key names
 * with a flag.
 */
package app.api.message;

import app.community.util.CommunityApi;
import app.json.FieldDescriptor;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.util.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONObject;

public final class CheckResponse extends ResponseBase implements JsonConvertible {
   /**
    * The analytics block as parsed, or null when the reply has none; equals, hashCode, toJson and
    * isAnalyticsEnabled read this field rather than analyticsSettings.
    */
   public final AnalyticsSettings analytics;
   public final String vid;
   public final RecordingSettings recording;
   public final SdkOptions options;
   public final Consent consent;
   /**
    * Starts as the same object as analytics but is public and reassignable; replacing it changes
    * neither analytics nor the events copy made at construction.
    */
   public AnalyticsSettings analyticsSettings;
   public EventsSettings events;
   /**
    * Set once in the constructor to match isRecordingEnabled(); being mutable, it can differ from
    * that method afterwards.
    */
   public boolean enabled;
   /**
    * Stateless shared parser; the Object argument of its public constructor is ignored, so null is
    * passed.
    */
   public static final CheckResponse.CheckResponseParser PARSER = new CheckResponseParser((Object)null);
   /** PARSER under the name the response handlers read. */
   public static final CheckResponse.CheckResponseParser parser = PARSER;

   /**
    * options and consent must be non-null or the Kotlin parameter check throws; vid, recording and
    * analytics may be null, which is what the parser passes for missing keys.
    */
   public CheckResponse(String vid, RecordingSettings recording, AnalyticsSettings analytics, SdkOptions options, Consent consent) {
      if(options == null) {
         Intrinsics.checkParameterIsNotNull(null, "options");
         throw null;
      } else if(consent == null) {
         Intrinsics.checkParameterIsNotNull(null, "consent");
         throw null;
      } else {
         this.vid = vid;
         this.recording = recording;
         // Names the session code reads: the analytics block also as analyticsSettings and as the
         // events writer settings, and whether the SDK may record at all.
         this.analyticsSettings = analytics;
         // events copies ok and writerHost at this moment, and is null exactly when analytics is
         // null.
         this.events = analytics != null ? new EventsSettings(analytics.ok, analytics.writerHost) : null;
         // For example, recording {ok: true} gives true, while recording {ok: false} or no
         // recording block gives false.
         this.enabled = recording != null && recording.ok;
         this.analytics = analytics;
         this.options = options;
         this.consent = consent;
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean same;
      if(this != other) {
         if(other instanceof CheckResponse) {
            CheckResponse response = (CheckResponse)other;
            // Compares only the five constructor parts; ok and the derived fields are ignored, so
            // two replies that differ only in their top-level ok are equal.
            if(Intrinsics.areEqual((Object)this.vid, (Object)response.vid) && Intrinsics.areEqual(this.recording, response.recording) && Intrinsics.areEqual(this.analytics, response.analytics) && Intrinsics.areEqual(this.options, response.options) && Intrinsics.areEqual(this.consent, response.consent)) {
               return true;
            }
         }

         same = false;
      } else {
         same = true;
      }

      return same;
   }

   @Override
   public int hashCode() {
      // Inlines the hashCode bodies of RecordingSettings, AnalyticsSettings and Consent, giving
      // the same value as folding their hashCode() results with multiplier 31, a null part
      // counting as 0.
      String text = this.vid;
      int consentHash = 0;
      int result = (text != null ? text.hashCode() : 0) * 31;
      RecordingSettings recordingSettings = this.recording;
      int partHash;
      if(recordingSettings != null) {
         text = recordingSettings.writerHost;
         // For example, ok true, writerHost "h" (hash 104), sensitive false: (1*31 + 104)*31 =
         // 4185, plus Boolean.FALSE's hash 1237 gives 5422; a null sensitive adds 0.
         partHash = ((recordingSettings.ok ? 1 : 0) * 31 + (text != null ? text.hashCode() : 0)) * 31;
         Boolean sensitive = recordingSettings.sensitive;
         partHash += sensitive != null ? sensitive.hashCode() : 0;
      } else {
         partHash = 0;
      }

      result = (result + partHash) * 31;
      AnalyticsSettings analyticsSettings = this.analytics;
      if(analyticsSettings != null) {
         text = analyticsSettings.writerHost;
         partHash = (analyticsSettings.ok ? 1 : 0) * 31 + (text != null ? text.hashCode() : 0);
      } else {
         partHash = 0;
      }

      result = (result + partHash) * 31;
      SdkOptions sdkOptions = this.options;
      result = (result + (sdkOptions != null ? sdkOptions.hashCode() : 0)) * 31;
      Consent consentSettings = this.consent;
      if(consentSettings != null) {
         // For example, ip true, api false, forms true gives (1*31 + 0)*31 + 1 = 962; consent is
         // never null after construction, so this branch always runs.
         consentHash = ((consentSettings.ip ? 1 : 0) * 31 + (consentSettings.api ? 1 : 0)) * 31 + (consentSettings.forms ? 1 : 0);
      }

      return result + consentHash;
   }

   /**
    * False both when the analytics block is absent and when its ok is false; it reads analytics,
    * so reassigning analyticsSettings has no effect here.
    */
   public final boolean isAnalyticsEnabled() {
      AnalyticsSettings settings = this.analytics;
      boolean enabled;
      if(settings != null && settings.ok) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   /**
    * Same rule for the recording block, so it agrees with the enabled field as set by the
    * constructor.
    */
   public final boolean isRecordingEnabled() {
      RecordingSettings settings = this.recording;
      boolean enabled;
      if(settings != null && settings.ok) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         // ok comes from ResponseBase and is written so that CheckResponseParser can restore it,
         // defaulting to false when absent.
         json.put("ok", this.ok);
         json.put("vid", this.vid);
         // A typed null used below to reset part, so analytics is written as null rather than
         // reusing the recording object.
         Object empty = null;
         JSONObject part;
         if(this.recording != null) {
            part = new JSONObject();
            part.put("ok", this.recording.ok);
            part.put("writerHost", this.recording.writerHost);
            Boolean sensitive = this.recording.sensitive;
            boolean sensitiveValue;
            if(sensitive != null) {
               sensitiveValue = sensitive.booleanValue();
            } else {
               sensitiveValue = false;
            }

            // A null sensitive is written as false, and the parser reads it back as Boolean.FALSE,
            // not null.
            part.put("sensitive", sensitiveValue);
         } else {
            part = null;
         }

         // JSONObject.put with a null value removes the key, so a missing block is left out and
         // optJSONObject in the parser returns null for it again.
         json.put("recording", part);
         part = (JSONObject)empty;
         if(this.analytics != null) {
            part = new JSONObject();
            part.put("ok", this.analytics.ok);
            part.put("writerHost", this.analytics.writerHost);
         }

         json.put("analytics", part);
         // options and consent are never null here, matching the parser's use of getJSONObject for
         // both keys.
         json.put("options", this.options.toJson());
         json.put("consent", this.consent.toJson());
         return json;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = CommunityApi.createStringBuilder("CheckResponse(vid=");
      builder.append(this.vid);
      builder.append(", recording=");
      builder.append(this.recording);
      builder.append(", analytics=");
      builder.append(this.analytics);
      builder.append(", options=");
      builder.append(this.options);
      builder.append(", consent=");
      return Logger.build(builder, this.consent, ")");
   }

   // Rethrows checked exceptions such as JSONException without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Value object for the required options block; storeGroup must be non-null, while
    * mobileRenderingMode may be null when the reply has no usable value.
    */
   public static final class SdkOptions implements JsonConvertible {
      public final String storeGroup;
      public final int mobileFramerate;
      public final boolean recordNetwork;
      public final boolean mobileData;
      public final int mobileTargetHeight;
      public final String mobileRenderingMode;
      public final boolean canSwitchRenderingMode;
      public final int mobileBitrate;
      public final int maxRecordDuration;
      public static final SdkOptions.SdkOptionsParser PARSER = new SdkOptionsParser((Object)null);
      /**
       * Lists the keys toJson writes, in constructor order; the flag is true only for
       * canSwitchRenderingMode and mobileRenderingMode.
       */
      public static final List<FieldDescriptor> FIELDS = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("storeGroup", false), new FieldDescriptor("mobileFramerate", false), new FieldDescriptor("mobileBitrate", false), new FieldDescriptor("mobileTargetHeight", false), new FieldDescriptor("maxRecordDuration", false), new FieldDescriptor("mobileData", false), new FieldDescriptor("recordNetwork", false), new FieldDescriptor("canSwitchRenderingMode", true), new FieldDescriptor("mobileRenderingMode", true)});

      public SdkOptions(String storeGroup, int mobileFramerate, int mobileBitrate, int mobileTargetHeight, int maxRecordDuration, boolean mobileData, boolean recordNetwork, boolean canSwitchRenderingMode, String mobileRenderingMode) {
         if(storeGroup == null) {
            Intrinsics.checkParameterIsNotNull(null, "storeGroup");
            throw null;
         } else {
            this.storeGroup = storeGroup;
            this.mobileFramerate = mobileFramerate;
            this.mobileBitrate = mobileBitrate;
            this.mobileTargetHeight = mobileTargetHeight;
            this.maxRecordDuration = maxRecordDuration;
            this.mobileData = mobileData;
            this.recordNetwork = recordNetwork;
            this.canSwitchRenderingMode = canSwitchRenderingMode;
            this.mobileRenderingMode = mobileRenderingMode;
         }
      }

      @Override
      public boolean equals(Object other) {
         boolean same;
         if(this != other) {
            if(other instanceof CheckResponse.SdkOptions) {
               CheckResponse.SdkOptions options = (CheckResponse.SdkOptions)other;
               // All nine fields take part, the strings through the null-tolerant
               // Intrinsics.areEqual.
               if(Intrinsics.areEqual((Object)this.storeGroup, (Object)options.storeGroup) && this.mobileFramerate == options.mobileFramerate && this.mobileBitrate == options.mobileBitrate && this.mobileTargetHeight == options.mobileTargetHeight && this.maxRecordDuration == options.maxRecordDuration && this.mobileData == options.mobileData && this.recordNetwork == options.recordNetwork && this.canSwitchRenderingMode == options.canSwitchRenderingMode && Intrinsics.areEqual((Object)this.mobileRenderingMode, (Object)options.mobileRenderingMode)) {
                  return true;
               }
            }

            same = false;
         } else {
            same = true;
         }

         return same;
      }

      @Override
      public int hashCode() {
         String text = this.storeGroup;
         int result = (text != null ? text.hashCode() : 0) * 31;
         // Integer.hashCode returns the int itself, so mobileFramerate 30 adds exactly 30 before
         // the next multiplication by 31.
         result = (Integer.hashCode(this.mobileFramerate) + result) * 31;
         result = (Integer.hashCode(this.mobileBitrate) + result) * 31;
         result = (Integer.hashCode(this.mobileTargetHeight) + result) * 31;
         result = (Integer.hashCode(this.maxRecordDuration) + result) * 31;
         result = (result + (this.mobileData ? 1 : 0)) * 31;
         result = (result + (this.recordNetwork ? 1 : 0)) * 31;
         result = (result + (this.canSwitchRenderingMode ? 1 : 0)) * 31;
         text = this.mobileRenderingMode;
         return result + (text != null ? text.hashCode() : 0);
      }

      @Override
      public JSONObject toJson() {
         try {
            JSONObject json = new JSONObject();
            json.put("storeGroup", this.storeGroup);
            json.put("mobileFramerate", this.mobileFramerate);
            json.put("mobileBitrate", this.mobileBitrate);
            json.put("mobileTargetHeight", this.mobileTargetHeight);
            json.put("maxRecordDuration", this.maxRecordDuration);
            json.put("mobileData", this.mobileData);
            json.put("recordNetwork", this.recordNetwork);
            json.put("canSwitchRenderingMode", this.canSwitchRenderingMode);
            // A null mobileRenderingMode removes the key, which the parser's null fallback reads
            // back as null.
            json.put("mobileRenderingMode", this.mobileRenderingMode);
            return json;
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public String toString() {
         StringBuilder builder = CommunityApi.createStringBuilder("SDKOptions(storeGroup=");
         builder.append(this.storeGroup);
         builder.append(", mobileFramerate=");
         builder.append(this.mobileFramerate);
         builder.append(", mobileBitrate=");
         builder.append(this.mobileBitrate);
         builder.append(", mobileTargetHeight=");
         builder.append(this.mobileTargetHeight);
         builder.append(", maxRecordDuration=");
         builder.append(this.maxRecordDuration);
         builder.append(", mobileData=");
         builder.append(this.mobileData);
         builder.append(", recordNetwork=");
         builder.append(this.recordNetwork);
         builder.append(", canSwitchRenderingMode=");
         builder.append(this.canSwitchRenderingMode);
         builder.append(", mobileRenderingMode=");
         return Logger.build(builder, this.mobileRenderingMode, ")");
      }

      public static final class SdkOptionsParser implements JsonParser2<CheckResponse.SdkOptions> {
         private SdkOptionsParser() {
         }

         /**
          * The marker argument is ignored; it only gives a public constructor distinct from the
          * private no-arg one.
          */
         public SdkOptionsParser(Object marker) {
            this();
         }

         /**
          * Returns the shared static FIELDS list itself, so every caller gets the same instance.
          */
         public final List<FieldDescriptor> getFields() {
            return CheckResponse.SdkOptions.FIELDS;
         }

         @Override
         public CheckResponse.SdkOptions fromJson(JSONObject json) {
            try {
               if(json == null) {
                  Intrinsics.checkParameterIsNotNull(null, "json");
                  throw null;
               } else {
                  String storeGroup = json.getString("storeGroup");
                  Intrinsics.checkExpressionValueIsNotNull(storeGroup, "json.getString(\"storeGroup\")");
                  // org.json's getInt coerces numbers and numeric strings, so 30.9 gives 30 and
                  // "30" gives 30.
                  int mobileFramerate = json.getInt("mobileFramerate");
                  int mobileBitrate = json.getInt("mobileBitrate");
                  int mobileTargetHeight = json.getInt("mobileTargetHeight");
                  int maxRecordDuration = json.getInt("maxRecordDuration");
                  boolean mobileData = json.getBoolean("mobileData");
                  // Only these three keys may be absent: recordNetwork then defaults to false,
                  // canSwitchRenderingMode to true, and mobileRenderingMode to null.
                  boolean recordNetwork = json.optBoolean("recordNetwork", false);
                  boolean canSwitchRenderingMode = json.optBoolean("canSwitchRenderingMode", true);
                  String renderingModeValue = json.optString("mobileRenderingMode", (String)null);
                  String mobileRenderingMode = renderingModeValue;
                  // optString yields the text "null" for a JSON null
                  if(Intrinsics.areEqual((Object)renderingModeValue, (Object)"null")) {
                     mobileRenderingMode = null;
                  }

                  return new CheckResponse.SdkOptions(storeGroup, mobileFramerate, mobileBitrate, mobileTargetHeight, maxRecordDuration, mobileData, recordNetwork, canSwitchRenderingMode, mobileRenderingMode);
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }

         public CheckResponse.SdkOptions fromString(String text) {
            // Hands the text and this parser to CommunityApi.parseJson and casts what it returns.
            return (CheckResponse.SdkOptions)CommunityApi.parseJson(this, text);
         }
      }
   }

   /**
    * Three consent flags from the required consent block; every flag is optional in JSON and false
    * by default.
    */
   public static final class Consent implements JsonConvertible {
      public final boolean api;
      public final boolean forms;
      public final boolean ip;
      public static final CheckResponse.Consent.ConsentParser PARSER = new ConsentParser((Object)null);
      /**
       * All three keys carry the flag true, and the parser treats each as optional.
       */
      public static final List<FieldDescriptor> FIELDS = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("ip", true), new FieldDescriptor("api", true), new FieldDescriptor("forms", true)});

      public Consent(boolean ip, boolean api, boolean forms) {
         this.ip = ip;
         this.api = api;
         this.forms = forms;
      }

      /**
       * All flags false, the same result as parsing an empty consent object.
       */
      public Consent() {
         this(false, false, false);
      }

      @Override
      public boolean equals(Object other) {
         boolean same;
         if(this != other) {
            if(other instanceof CheckResponse.Consent) {
               CheckResponse.Consent consent = (CheckResponse.Consent)other;
               if(this.ip == consent.ip && this.api == consent.api && this.forms == consent.forms) {
                  return true;
               }
            }

            same = false;
         } else {
            same = true;
         }

         return same;
      }

      @Override
      public int hashCode() {
         // For example, ip false, api true, forms true gives (0*31 + 1)*31 + 1 = 32.
         return ((this.ip ? 1 : 0) * 31 + (this.api ? 1 : 0)) * 31 + (this.forms ? 1 : 0);
      }

      @Override
      public JSONObject toJson() {
         try {
            JSONObject json = new JSONObject();
            json.put("ip", this.ip);
            json.put("api", this.api);
            json.put("forms", this.forms);
            return json;
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public String toString() {
         StringBuilder builder = CommunityApi.createStringBuilder("Consent(ip=");
         builder.append(this.ip);
         builder.append(", api=");
         builder.append(this.api);
         builder.append(", forms=");
         builder.append(this.forms);
         builder.append(")");
         return builder.toString();
      }

      public static final class ConsentParser implements JsonParser2<CheckResponse.Consent> {
         private ConsentParser() {
         }

         public ConsentParser(Object marker) {
            this();
         }

         public final List<FieldDescriptor> getFields() {
            return CheckResponse.Consent.FIELDS;
         }

         @Override
         public CheckResponse.Consent fromJson(JSONObject json) {
            if(json == null) {
               Intrinsics.checkParameterIsNotNull(null, "json");
               throw null;
            } else {
               // optBoolean does not throw on a missing key, so this parser needs no sneakyThrow
               // wrapper; a missing flag reads as false.
               return new CheckResponse.Consent(json.optBoolean("ip", false), json.optBoolean("api", false), json.optBoolean("forms", false));
            }
         }

         public CheckResponse.Consent fromString(String text) {
            return (CheckResponse.Consent)CommunityApi.parseJson(this, text);
         }
      }
   }

   /**
    * ok and writerHost from the analytics block; both keys are required whenever the block is
    * present.
    */
   public static final class AnalyticsSettings implements JsonConvertible {
      public final boolean ok;
      public final String writerHost;
      /** ok under the name the session code reads. */
      public boolean enabled;

      public static final CheckResponse.AnalyticsSettings.AnalyticsSettingsParser PARSER = new AnalyticsSettingsParser((Object)null);
      public static final List<FieldDescriptor> FIELDS = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("ok", false), new FieldDescriptor("writerHost", false)});

      public AnalyticsSettings(boolean ok, String writerHost) {
         if(writerHost == null) {
            Intrinsics.checkParameterIsNotNull(null, "writerHost");
            throw null;
         } else {
            this.ok = ok;
            this.writerHost = writerHost;
            // enabled is a separate mutable copy; changing it later does not alter ok, equals,
            // hashCode or toJson.
            this.enabled = ok;
         }
      }

      @Override
      public boolean equals(Object other) {
         boolean same;
         if(this != other) {
            if(other instanceof CheckResponse.AnalyticsSettings) {
               CheckResponse.AnalyticsSettings settings = (CheckResponse.AnalyticsSettings)other;
               if(this.ok == settings.ok && Intrinsics.areEqual((Object)this.writerHost, (Object)settings.writerHost)) {
                  return true;
               }
            }

            same = false;
         } else {
            same = true;
         }

         return same;
      }

      @Override
      public int hashCode() {
         String host = this.writerHost;
         // For example, ok true, writerHost "h" (hash 104): 1*31 + 104 = 135.
         return (this.ok ? 1 : 0) * 31 + (host != null ? host.hashCode() : 0);
      }

      @Override
      public JSONObject toJson() {
         try {
            JSONObject json = new JSONObject();
            json.put("ok", this.ok);
            json.put("writerHost", this.writerHost);
            return json;
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public String toString() {
         StringBuilder builder = CommunityApi.createStringBuilder("AnalyticsSettings(ok=");
         builder.append(this.ok);
         builder.append(", writerHost=");
         return Logger.build(builder, this.writerHost, ")");
      }

      public static final class AnalyticsSettingsParser implements JsonParser2<CheckResponse.AnalyticsSettings> {
         private AnalyticsSettingsParser() {
         }

         public AnalyticsSettingsParser(Object marker) {
            this();
         }

         public final List<FieldDescriptor> getFields() {
            return CheckResponse.AnalyticsSettings.FIELDS;
         }

         @Override
         public CheckResponse.AnalyticsSettings fromJson(JSONObject json) {
            try {
               if(json == null) {
                  Intrinsics.checkParameterIsNotNull(null, "json");
                  throw null;
               } else {
                  // getBoolean and getString throw when a key is absent, so a present analytics
                  // block without ok or writerHost fails the whole parse.
                  boolean ok = json.getBoolean("ok");
                  String writerHost = json.getString("writerHost");
                  Intrinsics.checkExpressionValueIsNotNull(writerHost, "json.getString(\"writerHost\")");
                  return new CheckResponse.AnalyticsSettings(ok, writerHost);
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }

         public CheckResponse.AnalyticsSettings fromString(String text) {
            return (CheckResponse.AnalyticsSettings)CommunityApi.parseJson(this, text);
         }
      }
   }

   /**
    * ok, writerHost and an optional sensitive flag from the recording block; sensitive is boxed so
    * it can be null when built directly.
    */
   public static final class RecordingSettings implements JsonConvertible {
      public final boolean ok;
      public final String writerHost;
      public final Boolean sensitive;
      public static final RecordingSettings.RecordingSettingsParser PARSER = new RecordingSettingsParser((Object)null);
      public static final List<FieldDescriptor> FIELDS = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("ok", false), new FieldDescriptor("writerHost", false), new FieldDescriptor("sensitive", true)});

      /**
       * Only writerHost is null-checked; sensitive may be null.
       */
      public RecordingSettings(boolean ok, String writerHost, Boolean sensitive) {
         if(writerHost == null) {
            Intrinsics.checkParameterIsNotNull(null, "writerHost");
            throw null;
         } else {
            this.ok = ok;
            this.writerHost = writerHost;
            this.sensitive = sensitive;
         }
      }

      @Override
      public boolean equals(Object other) {
         boolean same;
         if(this != other) {
            if(other instanceof RecordingSettings) {
               RecordingSettings settings = (RecordingSettings)other;
               if(this.ok == settings.ok && Intrinsics.areEqual((Object)this.writerHost, (Object)settings.writerHost) && Intrinsics.areEqual(this.sensitive, settings.sensitive)) {
                  return true;
               }
            }

            same = false;
         } else {
            same = true;
         }

         return same;
      }

      @Override
      public int hashCode() {
         String host = this.writerHost;
         int result = ((this.ok ? 1 : 0) * 31 + (host != null ? host.hashCode() : 0)) * 31;
         Boolean sensitiveValue = this.sensitive;
         // A null sensitive adds 0, while Boolean.TRUE and Boolean.FALSE hash to 1231 and 1237.
         return result + (sensitiveValue != null ? sensitiveValue.hashCode() : 0);
      }

      @Override
      public JSONObject toJson() {
         try {
            JSONObject json = new JSONObject();
            json.put("ok", this.ok);
            json.put("writerHost", this.writerHost);
            Boolean sensitiveValue = this.sensitive;
            boolean isSensitive;
            if(sensitiveValue != null) {
               isSensitive = sensitiveValue.booleanValue();
            } else {
               isSensitive = false;
            }

            // null is written as false, matching CheckResponse.toJson.
            json.put("sensitive", isSensitive);
            return json;
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public String toString() {
         StringBuilder builder = CommunityApi.createStringBuilder("RecordingSettings(ok=");
         builder.append(this.ok);
         builder.append(", writerHost=");
         builder.append(this.writerHost);
         builder.append(", sensitive=");
         return Logger.build(builder, this.sensitive, ")");
      }

      public static final class RecordingSettingsParser implements JsonParser2<RecordingSettings> {
         private RecordingSettingsParser() {
         }

         public RecordingSettingsParser(Object marker) {
            this();
         }

         public final List<FieldDescriptor> getFields() {
            return RecordingSettings.FIELDS;
         }

         @Override
         public RecordingSettings fromJson(JSONObject json) {
            try {
               if(json == null) {
                  Intrinsics.checkParameterIsNotNull(null, "json");
                  throw null;
               } else {
                  boolean ok = json.getBoolean("ok");
                  String writerHost = json.getString("writerHost");
                  Intrinsics.checkExpressionValueIsNotNull(writerHost, "json.getString(\"writerHost\")");
                  // optBoolean defaults to false when sensitive is absent, so parsed settings
                  // never hold a null sensitive.
                  Boolean sensitive = Boolean.valueOf(json.optBoolean("sensitive"));
                  return new CheckResponse.RecordingSettings(ok, writerHost, sensitive);
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }

         public RecordingSettings fromString(String text) {
            return (RecordingSettings)CommunityApi.parseJson(this, text);
         }
      }
   }

   /**
    * Top-level parser exposed as CheckResponse.PARSER and parser; unlike the nested parsers it has
    * no getFields.
    */
   public static final class CheckResponseParser implements JsonParser2<CheckResponse> {
      private CheckResponseParser() {
      }

      public CheckResponseParser(Object marker) {
         this();
      }

      public CheckResponse fromString(String text) {
         return (CheckResponse)CommunityApi.parseJson(this, text);
      }

      @Override
      public CheckResponse fromJson(JSONObject json) {
         try {
            if(json == null) {
               Intrinsics.checkParameterIsNotNull(null, "json");
               throw null;
            } else {
               // recording and analytics are optional and become null when absent, while
               // getJSONObject makes options and consent required.
               JSONObject recordingJson = json.optJSONObject("recording");
               JSONObject analyticsJson = json.optJSONObject("analytics");
               JSONObject optionsJson = json.getJSONObject("options");
               Intrinsics.checkExpressionValueIsNotNull(optionsJson, "json.getJSONObject(\"options\")");
               JSONObject consentJson = json.getJSONObject("consent");
               Intrinsics.checkExpressionValueIsNotNull(consentJson, "json.getJSONObject(\"consent\")");
               // Nested parsers run in argument order: recording, analytics, options, consent; the
               // first failure propagates and no response is returned.
               CheckResponse response = new CheckResponse(json.optString("vid", (String)null), recordingJson != null ? RecordingSettings.PARSER.fromJson(recordingJson) : null, analyticsJson != null ? AnalyticsSettings.PARSER.fromJson(analyticsJson) : null, SdkOptions.PARSER.fromJson(optionsJson), Consent.PARSER.fromJson(consentJson));
               // ok lives in ResponseBase rather than in the constructor, so it is set last; an
               // absent key gives false.
               response.ok = json.optBoolean("ok", false);
               return response;
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }
   }

   /** Where the analytics events go (the analytics block's ok and writer host). */
   public static final class EventsSettings {
      public final boolean ok;
      public final String writerHost;

      /**
       * No null check here; the CheckResponse constructor passes an AnalyticsSettings' writerHost,
       * which is checked non-null there.
       */
      public EventsSettings(boolean ok, String writerHost) {
         this.ok = ok;
         this.writerHost = writerHost;
      }
   }
}
