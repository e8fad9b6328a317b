/*
 * Contract for building a T from a single JSONObject.
 */
package app.json;

import org.json.JSONObject;

public interface JsonParser<T> {
    T parse(JSONObject jSONObject);
}
