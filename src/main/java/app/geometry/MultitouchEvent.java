/*
 * Holds one multi-pointer touch sample and converts it to and from org.json objects. The sample is
 * a list of PointerTouch values plus a millisecond time. toJson writes the list under "touches"
 * and the time under "time". The nested PARSER reads the same two keys back and hands each element
 * to PointerTouch.PARSER. The checked JSONException from org.json calls is rethrown unchanged
 * through sneakyThrow, so neither direction declares it.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.List;

import app.community.util.CommunityApi;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import app.util.Logger;
import app.util2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultitouchEvent implements JsonConvertible {

    /**
     * Public and mutable, so this can be set to null after construction even though both
     * constructors reject null; hashCode allows for that.
     */
    public List<PointerTouch> touches;
    public long time;
    public static final MultitouchEventParser PARSER = new MultitouchEventParser(null);

    /** touches under the name the screen monitor reads */
    public List<PointerTouch> getPoints() {
        return touches;
    }

    /**
     * A null list is rejected by the Kotlin null check before any field is assigned; the trailing
     * throw null only stops the branch from continuing.
     */
    public MultitouchEvent(List<PointerTouch> touches, long time) {
        if (touches == null) {
            Intrinsics.checkParameterIsNotNull(null, "touches");
            throw null;
        }
        this.touches = touches;
        this.time = time;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("touches", CommunityApi.toJsonArray(this.touches));
            json.put("time", this.time);
            return json;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Works like the two-argument constructor but stamps the event with the wall-clock time at
     * construction.
     */
    public MultitouchEvent(List<PointerTouch> touches) {
        if (touches == null) {
            Intrinsics.checkParameterIsNotNull(null, "touches");
            throw null;
        }
        this.touches = touches;
        this.time = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof MultitouchEvent) {
            MultitouchEvent event = (MultitouchEvent) other;
            // areEqual is null-safe, and list equality compares touches in order using
            // PointerTouch.equals.
            return Intrinsics.areEqual(this.touches, event.touches) && this.time == event.time;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        List<PointerTouch> touches = this.touches;
        int touchesHash;
        if (touches != null) {
            touchesHash = touches.hashCode();
        } else {
            touchesHash = 0;
        }

        // A null list hashes as 0; an empty list hashes as 1, so an empty list with time 5 gives
        // 1*31+5=36.
        return touchesHash * 31 + Long.hashCode(this.time);
    }

    @Override
    public String toString() {
        return Logger.appendToString(CommunityApi.createStringBuilder("Multitouch(touches=").append(this.touches)
                .append(", time="), this.time, ")");
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class MultitouchEventParser implements JsonParser2<MultitouchEvent> {
        public MultitouchEventParser(Object marker) {
        }

        @Override
        public MultitouchEvent parse(JSONObject json) {
            try {
                if (json == null) {
                    Intrinsics.checkParameterIsNotNull(null, "json");
                    throw null;
                }

                JSONArray touchesJson = json.getJSONArray("touches");
                // The capacity passed below is only a sizing hint, with 10 given as the default;
                // it does not limit how many touches are read.
                Iterable<JSONObject> touchObjects = CommunityApi.toJsonObjectList(touchesJson);
                List<PointerTouch> touches = new ArrayList<>(AppUtils.sizeOrDefault(touchObjects, 10));

                for (JSONObject touchJson : touchObjects) {
                    touches.add(PointerTouch.PARSER.parse(touchJson));
                }

                // A missing "touches" or "time" key, or a malformed element, raises JSONException,
                // which leaves through sneakyThrow unwrapped.
                return new MultitouchEvent(touches, json.getLong("time"));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }
}
