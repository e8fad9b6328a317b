/*
 * Holds one immutable touch point with its time and writes it to JSON as "x", "y" and "time".
 */
package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;

/**
 * A single touch of the recorded session: where and when.
 */
public final class TouchEvent implements JsonConvertible {

    public final int x;
    public final int y;
    public final long time;

    public TouchEvent(int x, int y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Coordinates are written exactly as stored, with no scaling.
            json.put("x", x);
            json.put("y", y);
            json.put("time", time);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
