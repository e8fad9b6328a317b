package app.web.bridge;

import com.google.gson.JsonElement;

/**
 * A successful answer built from its data, for JsCallback.invoke.
 */
public class JsResponse extends JsResult {

    public JsResponse(JsonElement data) {
        super(CODE_OK, null, data);
    }

    public static JsResponse from(JsonElement data) {
        return new JsResponse(data);
    }
}
