/*
 * Represents a single pointer contact: integer x and y plus a pointer id. It is serialized to and
 * from a flat JSON object with the keys "x", "y" and "id". MultitouchEvent holds lists of these
 * and uses PARSER for each element when reading. Value equality covers all three fields.
 */
package app.geometry;

import app.community.util.CommunityApi;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PointerTouch implements JsonConvertible {
    /**
     * A shared parser that keeps no state; its constructor argument is discarded.
     */
    public static final PointerTouchParser PARSER = new PointerTouchParser(null);
    public int x;
    public int y;
    public int id;

    public PointerTouch(int x, int y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("x", this.x);
            json.put("y", this.y);
            json.put("id", this.id);
            return json;
        } catch (Throwable e) {
            // JSONException from put is a checked exception, so it is rethrown here without being
            // declared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof PointerTouch) {
            PointerTouch touch = (PointerTouch) other;
            // Touches with equal coordinates but different ids are not equal, which keeps separate
            // pointers apart in list comparisons.
            return this.x == touch.x && this.y == touch.y && this.id == touch.id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: x=1, y=2, id=3 gives (1*31+2)*31+3=1026.
        return (Integer.hashCode(this.x) * 31 + Integer.hashCode(this.y)) * 31 + Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return Logger.appendToString(CommunityApi.createStringBuilder("PointerTouch(x=").append(this.x)
                .append(", y=").append(this.y).append(", id="), this.id, ")");
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class PointerTouchParser implements JsonParser2<PointerTouch> {
        public PointerTouchParser(Object marker) {
        }

        @Override
        public PointerTouch parse(JSONObject json) {
            try {
                if (json == null) {
                    Intrinsics.checkParameterIsNotNull(null, "json");
                    throw null;
                } else {
                    // All three keys must be present and numeric; otherwise getInt throws and the
                    // exception leaves through sneakyThrow. A null object is rejected first.
                    int x = json.getInt("x");
                    int y = json.getInt("y");
                    int id = json.getInt("id");
                    return new PointerTouch(x, y, id);
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }
}
