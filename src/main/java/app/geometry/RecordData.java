/*
 * Holds one recording's numeric order and its start and end instants, stored as UTC timestamps in
 * ISO-8601 form with milliseconds. fromJson reads a session's start and duration, adds them to get
 * the end, and hands both epoch-millisecond values to the constructor for formatting. toJson
 * writes the three fields under the keys index, timeStart and timeClose. equals, hashCode and
 * toString all use those same three fields.
 */
package app.geometry;

import app.json.JsonConvertible;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class RecordData implements JsonConvertible {
    public final int index;
    public final String timeStart;
    public final String timeClose;

    public RecordData(String recordingOrder, long start, long close) {
        Intrinsics.checkParameterIsNotNull(recordingOrder, "recordingOrder");
        // Integer.parseInt throws NumberFormatException for a non-numeric order string; for
        // example, "3" becomes 3.
        int index = Integer.parseInt(recordingOrder);
        // The time zone is set to UTC so the literal 'Z' suffix is correct; for example, start 0
        // gives "1970-01-01T00:00:00.000Z".
        SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        startFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStart = startFormat.format(new Date(start));
        Intrinsics.checkExpressionValueIsNotNull(timeStart, "SimpleDateFormat(\"yyyy-M…     }.format(Date(time))");
        SimpleDateFormat closeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        closeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeClose = closeFormat.format(new Date(close));
        Intrinsics.checkExpressionValueIsNotNull(timeClose, "SimpleDateFormat(\"yyyy-M…     }.format(Date(time))");
        this.index = index;
        this.timeStart = timeStart;
        this.timeClose = timeClose;
    }
    @java.lang.Override()
    public JSONObject toJson() {
        // A checked JSONException thrown by put is rethrown unchanged through sneakyThrow rather
        // than wrapped.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index", this.index);
            jsonObject.put("timeStart", this.timeStart);
            jsonObject.put("timeClose", this.timeClose);
            return jsonObject;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        // Identity is checked first, so any non-RecordData argument, including null, reaches the
        // false branch.
        if (this != other) {
            if (other instanceof RecordData) {
                RecordData recordData = (RecordData) other;
                if ((this.index != recordData.index)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.timeStart, recordData.timeStart)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.timeClose, recordData.timeClose)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
    @java.lang.Override()
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordData(index=");
        sb.append(this.index);
        sb.append(", timeStart=");
        sb.append(this.timeStart);
        sb.append(", timeClose=");
        sb.append(this.timeClose);
        sb.append(")");
        return sb.toString();
    }
    @java.lang.Override()
    public int hashCode() {
        int closeHash;
        // The fields are mixed in the same order that equals compares them, with multiplier 31 and
        // 0 for a null string, so equal objects hash alike.
        int result = Integer.hashCode(this.index) * 31;
        java.lang.String timeStart = this.timeStart;
        result = (result + (timeStart != null ? timeStart.hashCode() : 0));
        result = (result * 31);
        java.lang.String timeClose = this.timeClose;
        if (timeClose != null) {
            closeHash = timeClose.hashCode();
        } else {
            closeHash = 0;
        }
        return (result + closeHash);
    }
    public static final RecordData fromJson(String recordingOrder, JSONObject jsonObject) {
        try {
            Intrinsics.checkParameterIsNotNull(recordingOrder, "recordingOrder");
            Intrinsics.checkParameterIsNotNull(jsonObject, "json");
            // getLong throws JSONException when the key is missing or its value is not numeric.
            long start = jsonObject.getLong("session_start");
            // The end is start plus duration in milliseconds; for example, start 1000 and duration
            // 500 give close 1500, which formats as "1970-01-01T00:00:01.500Z".
            long close = start + jsonObject.getLong("session_duration");
            return new RecordData(recordingOrder, start, close);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at runtime, so the original exception
        // propagates. The RuntimeException return type lets callers write "throw sneakyThrow(...)"
        // so their method still compiles.
        throw (T) thrown;
    }
}
