package app.measurement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Turns an app link data value into the string reported with the app link navigation event:
 * null stays null, JSON values and collections/maps become JSON text, anything else its
 * toString().
 */
public final class ValueStringifier {
    private ValueStringifier() {
    }

    public static String stringify(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        try {
            if (value instanceof Collection) {
                return new JSONArray((Collection<?>) value).toString();
            }
            if (value instanceof Map) {
                return new JSONObject((Map<?, ?>) value).toString();
            }
        } catch (RuntimeException e) {
            return value.toString();
        }
        return value.toString();
    }
}
