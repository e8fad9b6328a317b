/*
 * Pairs a session state code with the time it took effect, as a TimedItem keyed by that code, and
 * writes both to JSON under "state" and "time".
 */
package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;
import app.snapshot.model.TimedItem;

/**
 * The state the session was recorded in (the SessionManager's currentState: 1 recording,
 * 2 not recording) from a time on.
 */
public final class StateEvent extends TimedItem<Integer> implements JsonConvertible {

    public final int state;
    public long time;

    public StateEvent(int state, long time) {
        this.state = state;
        this.time = time;
    }

    @Override
    public void setTimestamp(long timestamp) {
        // The state is final, so resetting the time never changes the key.
        time = timestamp;
    }

    @Override
    public Integer getKey() {
        // The int is boxed to match the Integer key type.
        return state;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("state", state);
            json.put("time", time);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
