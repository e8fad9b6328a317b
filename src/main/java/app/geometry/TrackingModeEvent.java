/*
 * Records a change of event tracking mode as a timestamped TimedItem keyed by the mode string. It
 * has JSON output and a PARSER that reads the keys "event_tracking_mode" and "time". toString
 * renders the same object as toJson through JsonConverter.toJsonString. Unlike the other event
 * types here, it defines no equals or hashCode of its own.
 */
package app.geometry;

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import app.image.JsonConverter;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.snapshot.model.TimedItem;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class TrackingModeEvent extends TimedItem implements JsonConvertible {

    /**
     * Final, so getKey stays stable for the life of the object while setTimestamp can still move
     * the time.
     */
    public final String eventTrackingMode;
    public long time;
    public static final TrackingModeEventParser PARSER = new TrackingModeEventParser(null);

    public TrackingModeEvent(@EventTrackingMode String eventTrackingMode, long timestamp) {
        super();

        // Only null is rejected; the annotation on the parameter is not checked here.
        if (eventTrackingMode == null) {
            Intrinsics.checkParameterIsNotNull(null, "eventTrackingMode");
            throw null;
        }

        this.eventTrackingMode = eventTrackingMode;
        this.time = timestamp;
    }

    @Override
    public void setTimestamp(long time) {
        this.time = time;
    }

    @Override
    public Object getKey() {
        return this.eventTrackingMode;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("event_tracking_mode", this.eventTrackingMode);
            json.put("time", this.time);
            String jsonString = JsonConverter.toJsonString(json);
            // Falls back to the literal "undefined" if the converter returns null.
            return jsonString != null ? jsonString : "undefined";
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event_tracking_mode", this.eventTrackingMode);
            json.put("time", this.time);
            return json;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class TrackingModeEventParser implements JsonParser2<TrackingModeEvent> {
        public TrackingModeEventParser(Object marker) {
        }

        @Override
        public TrackingModeEvent parse(JSONObject json) {
            try {
                if (json == null) {
                    Intrinsics.checkParameterIsNotNull(null, "json");
                    throw null;
                }
                // getString throws JSONException when the key is absent; that error, or a missing
                // "time", leaves through sneakyThrow.
                String eventTrackingMode = json.getString("event_tracking_mode");
                return new TrackingModeEvent(eventTrackingMode, json.getLong("time"));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }
}
