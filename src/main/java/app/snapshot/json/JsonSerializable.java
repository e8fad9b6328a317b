package app.snapshot.json;

import org.json.JSONObject;

/**
 * A recorded item that writes itself as a JSON object (the session data lists CommunityApi.toJsonArray
 * writes). Every app.json.JsonConvertible is one.
 */
public interface JsonSerializable {
    JSONObject toJson();
}
