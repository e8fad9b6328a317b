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
     * apiKey and vid must be non-null. Version, user agent and screen size are read once here, so
     * the request keeps the values from construction time.
     */
    public InitRequest(String str, String str2, String str3) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(null, "apiKey");
            throw null;
        } else if (str2 != null) {
            this.apiKey = str;
            this.vid = str2;
            this.writerHost = str3;
            this.version = MetadataUtil.INSTANCE.getVersionNameString();
            String userAgent = MetadataUtil.INSTANCE.userAgent();
            Intrinsics.checkExpressionValueIsNotNull(userAgent, "MetadataUtil.userAgent()");
            this.userAgent = userAgent;
            // The cast to int drops any fractional part, e.g. 411.9 becomes 411.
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
            // Only apiKey, vid and writerHost take part. Two requests built on different devices
            // or app versions still compare equal, and hashCode matches this choice.
            return (obj instanceof InitRequest) && Intrinsics.areEqual((Object) this.apiKey, (Object) ((InitRequest) obj).apiKey) && Intrinsics.areEqual((Object) this.vid, (Object) ((InitRequest) obj).vid) && Intrinsics.areEqual((Object) this.writerHost, (Object) ((InitRequest) obj).writerHost);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.apiKey;
        int i = 0;
        // The result is (31*hash(apiKey) + hash(vid))*31 + hash(writerHost), with null counting as
        // 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.vid;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.writerHost;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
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
            JSONObject jSONObject = new JSONObject();
            // The JSON key is "key", not "apiKey". A null writerHost drops that key, since
            // org.json removes keys put with null. source is always "mobile".
            jSONObject.put("key", this.apiKey);
            jSONObject.put("vid", this.vid);
            jSONObject.put("writerHost", this.writerHost);
            jSONObject.put("source", this.source);
            jSONObject.put("version", this.version);
            jSONObject.put("userAgent", this.userAgent);
            jSONObject.put("deviceWidth", this.deviceWidth);
            jSONObject.put("deviceHeight", this.deviceHeight);
            return jSONObject;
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
