/*
 * Builds the payload that opens a session. The caller supplies an API key, a vid and an optional
 * writerHost, and the constructor adds a fixed source, the app version, the user agent and the
 * screen size, all read once. toJson serializes all eight values, but equals, hashCode and
 * toString use only the three caller-supplied strings, so requests that differ only in device data
 * are equal.
 */
package app.api.message;

import app.image.MetadataUtil;
import app.image.device.ScreenMetrics;
import app.json.JsonConvertible;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitRequest implements JsonConvertible {

    public final String apiKey;

    public final String vid;

    public final String writerHost;
    public final String source = "mobile";
    public final String version;
    public final String userAgent;
    public final int deviceWidth;
    public final int deviceHeight;

    /**
     * apiKey is checked before vid, and a null for either makes the constructor throw, while
     * writerHost may be null.
     */
    public InitRequest(String apiKey, String vid, String writerHost) {
        if (apiKey == null) {
            Intrinsics.checkParameterIsNotNull(null, "apiKey");
            throw null;
        } else if (vid != null) {
            this.apiKey = apiKey;
            this.vid = vid;
            this.writerHost = writerHost;
            this.version = MetadataUtil.INSTANCE.getVersionNameString();
            String userAgent = MetadataUtil.INSTANCE.userAgent();
            // This throws if MetadataUtil returns no user agent, so the field is never null.
            Intrinsics.checkExpressionValueIsNotNull(userAgent, "MetadataUtil.userAgent()");
            this.userAgent = userAgent;
            // The screen size is narrowed to int and fixed at construction, so later changes to
            // the device metrics do not reach this request.
            this.deviceWidth = (int) ScreenMetrics.getDeviceWidth();
            this.deviceHeight = (int) ScreenMetrics.getDeviceHeight();
        } else {
            Intrinsics.checkParameterIsNotNull(null, "vid");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof InitRequest) && Intrinsics.areEqual(this.apiKey, ((InitRequest) obj).apiKey) && Intrinsics.areEqual(this.vid, ((InitRequest) obj).vid) && Intrinsics.areEqual(this.writerHost, ((InitRequest) obj).writerHost);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String apiKey = this.apiKey;
        int lastHash = 0;
        int hashCode = (apiKey != null ? apiKey.hashCode() : 0) * 31;
        String vid = this.vid;
        // The hash is (h(apiKey) * 31 + h(vid)) * 31 + h(writerHost) with null as 0. For example,
        // apiKey "a", vid "b" and writerHost null give (97 * 31 + 98) * 31 = 96255.
        int hashCode2 = (hashCode + (vid != null ? vid.hashCode() : 0)) * 31;
        String writerHost = this.writerHost;
        if (writerHost != null) {
            lastHash = writerHost.hashCode();
        }
        return hashCode2 + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("InitRequest(apiKey=");
        builder.append(this.apiKey);
        builder.append(", vid=");
        builder.append(this.vid);
        builder.append(", writerHost=");
        builder.append(this.writerHost);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // The API key goes out under the name "key", not "apiKey". A null writerHost leaves
            // its key out of the object, because JSONObject.put with a null value stores no
            // mapping.
            json.put("key", this.apiKey);
            json.put("vid", this.vid);
            json.put("writerHost", this.writerHost);
            json.put("source", this.source);
            json.put("version", this.version);
            json.put("userAgent", this.userAgent);
            json.put("deviceWidth", this.deviceWidth);
            json.put("deviceHeight", this.deviceHeight);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
