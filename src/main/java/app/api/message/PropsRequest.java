package app.api.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;
import kotlin.jvm.internal.Intrinsics;

public final class PropsRequest implements JsonConvertible {

    public final String vid;

    public final String uid;
    public JSONObject props;

    /**
     * Only vid is required. Any failure to read propsJson as a JSON object (null, malformed or
     * non-object text) leaves props null without raising.
     */
    public PropsRequest(String vid, String uid, String propsJson) {
        if (vid != null) {
            this.vid = vid;
            this.uid = uid;
            JSONObject json = null;
            try {
                json = new JSONObject(propsJson);
            } catch (Exception unused) {
            }
            this.props = json;
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "vid");
        throw null;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("vid", this.vid);
            // In org.json, putting a null value removes the key. A null uid or unparsable props is
            // therefore omitted from the payload rather than written as null.
            json.put("uid", this.uid);
            json.put("props", this.props);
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
