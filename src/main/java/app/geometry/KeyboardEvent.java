package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;

/**
 * The software keyboard was shown, changed or hidden: its type ("show", "change", "hide"), its
 * frame on the screen and the time.
 */
public final class KeyboardEvent implements JsonConvertible {

    public final String type;
    public final ViewFrame frame;
    public final long time;

    public KeyboardEvent(String type, ViewFrame frame, long time) {
        this.type = type;
        this.frame = frame;
        this.time = time;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("frame", frame != null ? frame.toJson() : null);
            json.put("time", time);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
