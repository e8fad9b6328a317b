/*
 * Immutable record of one network request that toJson turns into a flat JSONObject.
 */
package app.interceptor.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;

/**
 * A network request the app made while the session was recorded: url, method, answer code, when
 * and how long it took.
 */
public final class InterceptedRequest implements JsonConvertible {

    public final String url;
    public final String method;
    public final int statusCode;
    public final long time;
    public final long duration;

    public InterceptedRequest(String url, String method, int statusCode, long time, long duration) {
        this.url = url;
        this.method = method;
        this.statusCode = statusCode;
        this.time = time;
        this.duration = duration;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("method", method);
            // statusCode is written under the key "status", not under its field name. A null url
            // or method leaves that key out, because org.json's put removes the mapping for a null
            // value.
            json.put("status", statusCode);
            json.put("time", time);
            json.put("duration", duration);
            return json;
        } catch (JSONException e) {
            // The keys are constants and the values are strings and integers, so the checked
            // JSONException is rethrown unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }
}
