package app.geometry;

import app.image.JsonConverter;
import app.json.JsonConvertible;

import org.json.JSONObject;

/**
 * Represents point with time it was registered
 * @property x - position on x axis
 * @property y - position on y axis
 * @property time - time registered
 */
public final class TimedPoint implements JsonConvertible {

    /**
     * Fields are public and mutable while equals and hashCode read them, so changing a point that
     * sits in a hash set or map key makes it unfindable.
     */
    public int x;
    public int y;
    public long time;

    public TimedPoint(int posX, int posY, long millis) {
        x = posX;
        y = posY;
        time = millis;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("x", x);
            json.put("y", y);
            json.put("time", time);
            return json;
        } catch (Exception e) {
            // should not happen
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        // A null result from the converter is shown as "undefined" rather than "null".
        String jsonString = JsonConverter.INSTANCE.toJsonString(this.toJson());
        return jsonString == null ? "undefined" : jsonString;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimedPoint)) return false;
        TimedPoint point = (TimedPoint) other;
        return (
            (x == point.x) &&
            (y == point.y) &&
            (time == point.time)
        );
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal points always hash alike.
        int a = Integer.hashCode(x) * 31;
        int b = (a + Integer.hashCode(y)) * 31;
        return (b + Long.hashCode(time));
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
