package app.frame.model;

import app.snapshot.model.TimedItem;

/**
 * The rendering mode (native, wireframe, no rendering ...) frames were recorded in from a time on;
 * a change of mode starts a new entry.
 */
public final class RenderingModeEvent extends TimedItem<String> implements app.json.JsonConvertible {

    public final String renderingMode;
    public long time;

    public RenderingModeEvent(String renderingMode, long time) {
        this.renderingMode = renderingMode;
        this.time = time;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.time = timestamp;
    }

    @Override
    public String getKey() {
        return renderingMode;
    }

    @Override
    public org.json.JSONObject toJson() {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("renderingMode", renderingMode);
            json.put("time", time);
            return json;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "RenderingModeEvent(renderingMode=" + renderingMode + ", time=" + time + ")";
    }
}
