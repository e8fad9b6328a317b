/*
 * Holds the status, message and data sent back to a page's callback and turns them into the JSON
 * the page receives.
 */
package app.web.bridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer handed back to the page's callback: {"code": 0, "data": ...} on success,
 * {"code": c, "msg": m} on failure.
 */
public class JsResult {
    /**
     * Every failure code is negative, so any nonzero code means the call did not succeed.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_NO_METHOD = -404;
    public static final int CODE_NO_PERMISSION = -403;
    public static final int CODE_FAILED = -500;

    public final int code;
    public final String msg;
    public final JsonElement data;

    public JsResult(int code, String msg, JsonElement data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static JsResult of(JsonElement data) {
        return new JsResult(CODE_OK, null, data);
    }

    public static JsResult ofError(int code, String msg) {
        return new JsResult(code, msg, null);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        // Null fields are left out: ofError(-403, "denied") gives {"code":-403,"msg":"denied"} and
        // of(data) gives {"code":0,"data":...}.
        if (msg != null) {
            json.addProperty("msg", msg);
        }
        if (data != null) {
            json.add("data", data);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
