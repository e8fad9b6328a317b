/*
 * Timestamped orientation value that a TimedItem collection keys on its orientation, with JSON
 * writing and a PARSER for reading it back. toJson and toString build the same two-key object,
 * "time" and "orientation", and toString also passes it through JsonConverter.toJsonString. JSON
 * exceptions are rethrown unchecked via sneakyThrow.
 */
package app.geometry;

import app.image.JsonConverter;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.snapshot.model.TimedItem;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class OrientationEvent extends TimedItem implements JsonConvertible {
    public long time;
    public int orientation;
    public static final OrientationEventParser PARSER = new OrientationEventParser(null);

    public OrientationEvent(long time, int orientation) {
        super();
        this.time = time;
        this.orientation = orientation;
    }

    /**
     * Only the time changes here; orientation keeps its constructed value, so the key returned by
     * getKey is unaffected.
     */
    @Override
    public void setTimestamp(long time) {
        this.time = time;
    }

    @Override
    public Object getKey() {
        // Boxed to Integer, so two events with the same orientation share a key whatever their
        // times.
        return this.orientation;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof OrientationEvent) {
            OrientationEvent event = (OrientationEvent) other;
            return this.time == event.time && this.orientation == event.orientation;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: time 1 and orientation 2 give 1*31+2=33.
        return Long.hashCode(this.time) * 31 + Integer.hashCode(this.orientation);
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("time", this.time);
            json.put("orientation", this.orientation);
            String jsonString = JsonConverter.toJsonString(json);
            // If the converter returns null, the literal "undefined" is shown instead of null.
            return jsonString != null ? jsonString : "undefined";
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("time", this.time);
            json.put("orientation", this.orientation);
            return json;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class OrientationEventParser implements JsonParser2<OrientationEvent> {
        /**
         * The argument is ignored; PARSER is built with null.
         */
        public OrientationEventParser(Object marker) {
        }

        @Override
        public OrientationEvent parse(JSONObject json) {
            try {
                if (json == null) {
                    Intrinsics.checkParameterIsNotNull(null, "json");
                    throw null;
                } else {
                    // Both keys are required; getLong and getInt throw JSONException when either
                    // is absent or not numeric.
                    return new OrientationEvent(json.getLong("time"), json.getInt("orientation"));
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }
}
