package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonConvertible;

/**
 * One appearance change of a screen (activity or fragment) in the recorded session: its start or
 * stop, when, and for a stop how long it was shown (duration, -1 when unknown).
 */
public final class ActiveView implements JsonConvertible {

    public final long time;
    public final String name;
    public final String type;
    public final String viewState;
    public final long duration;
    public final String id;

    public ActiveView(long time, String name, String type, String viewState, long duration, String id) {
        this.time = time;
        this.name = name;
        this.type = type;
        this.viewState = viewState;
        this.duration = duration;
        this.id = id;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("time", time);
            json.put("name", name);
            json.put("type", type);
            json.put("state", viewState);
            json.put("duration", duration);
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
