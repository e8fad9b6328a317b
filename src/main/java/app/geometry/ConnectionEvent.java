/*
 * Holds one connection type and the time it took effect. The type is the TimedItem key,
 * setTimestamp can reset the time, and toJson writes both under "type" and "time".
 */
package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;
import app.snapshot.model.TimedItem;

/**
 * The connection type ("none", "wifi", "mobile" ...) of the device from a time on.
 */
public final class ConnectionEvent extends TimedItem<String> implements JsonConvertible {

    public final String type;
    public long time;

    public ConnectionEvent(String type, long time) {
        this.type = type;
        this.time = time;
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Only the time changes; type is final, so the key stays fixed.
        time = timestamp;
    }

    @Override
    public String getKey() {
        return type;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("time", time);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
