/*
 * Carries the required vid and sid plus an optional referer value and referer source. toJson maps
 * them to the wire keys vid, sid, referer and referer_source, and equals, hashCode and toString
 * cover all four fields.
 */
package app.api.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateRequest implements JsonConvertible {

    /**
     * The fields are public and non-final, so the non-null checks hold only at construction, and
     * later assignment can set vid or sid to null.
     */
    public String vid;

    public String sid;

    public String refererValue;
    public String refererSource;

    public UpdateRequest(String vid, String sid, String refererValue, String refererSource) {
        // vid is checked before sid, and a null for either makes the constructor throw, while both
        // referer arguments may be null.
        if (vid == null) {
            Intrinsics.checkParameterIsNotNull(null, "vid");
            throw null;
        } else if (sid != null) {
            this.vid = vid;
            this.sid = sid;
            this.refererValue = refererValue;
            this.refererSource = refererSource;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "sid");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof UpdateRequest) && Intrinsics.areEqual(this.vid, ((UpdateRequest) obj).vid) && Intrinsics.areEqual(this.sid, ((UpdateRequest) obj).sid) && Intrinsics.areEqual(this.refererValue, ((UpdateRequest) obj).refererValue) && Intrinsics.areEqual(this.refererSource, ((UpdateRequest) obj).refererSource);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String vid = this.vid;
        int lastHash = 0;
        int hashCode = (vid != null ? vid.hashCode() : 0) * 31;
        String sid = this.sid;
        int hashCode2 = (hashCode + (sid != null ? sid.hashCode() : 0)) * 31;
        String refererValue = this.refererValue;
        // Four-field chain with null as 0: ((h(vid) * 31 + h(sid)) * 31 + h(refererValue)) * 31 +
        // h(refererSource). For example, vid "a", sid "b" and both referers null give 3105 * 31 *
        // 31 = 2983905.
        int hashCode3 = (hashCode2 + (refererValue != null ? refererValue.hashCode() : 0)) * 31;
        String refererSource = this.refererSource;
        if (refererSource != null) {
            lastHash = refererSource.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UpdateRequest(vid=");
        builder.append(this.vid);
        builder.append(", sid=");
        builder.append(this.sid);
        builder.append(", refererValue=");
        builder.append(this.refererValue);
        builder.append(", refererSource=");
        builder.append(this.refererSource);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("vid", this.vid);
            json.put("sid", this.sid);
            // The wire names differ from the Java field names here. A null referer value or source
            // drops that key from the object instead of sending JSON null.
            json.put("referer", this.refererValue);
            json.put("referer_source", this.refererSource);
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
