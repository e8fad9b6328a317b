/*
 * Contract for models that can render themselves as a JSONObject.
 */
package app.json;

import org.json.JSONObject;

public interface JsonConvertible extends app.snapshot.json.JsonSerializable {
    JSONObject toJson();
}
