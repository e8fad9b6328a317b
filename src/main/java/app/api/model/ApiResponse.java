package app.api.model;

import org.json.JSONObject;

/**
 * A recording API answer: the HTTP status and the JSON body (an empty object when the body is
 * empty or not JSON).
 */
public final class ApiResponse {
    public final int code;
    public final JSONObject body;

    public ApiResponse(int code, JSONObject body) {
        this.code = code;
        this.body = body;
    }
}
