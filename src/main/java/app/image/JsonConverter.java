/*
 * Shared JSON helpers for the recording SDK, reached through one singleton: INSTANCE, instance and
 * getInstance() are the same object. The merge methods build a new JSONObject and only read their
 * inputs. They go through copyInto, whose overwrite flag decides which value wins for a repeated
 * key. validateJson checks that event properties are flat, and bundleToJson turns Bundle extras
 * into JSON values.
 */
package app.image;

import android.os.Bundle;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import app.json.JsonConvertible;

/**
 * JSON helpers of the recording SDK: beans to and from strings (Gson), JSONObject merging for
 * event properties, Bundles to JSON. Merging with immutable set keeps keys already present;
 * otherwise later values overwrite earlier ones.
 */
public final class JsonConverter {

    public static final JsonConverter INSTANCE = new JsonConverter();
    public static final JsonConverter instance = INSTANCE;

    private final Gson gson = new Gson();

    private JsonConverter() {
    }

    public static JsonConverter getInstance() {
        return INSTANCE;
    }

    public String toJson(Object data) {
        return gson.toJson(data);
    }

    /**
     * Null or empty text and any Gson parse failure all give null, so a caller cannot tell
     * malformed text from none.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJsonString(JSONObject json) {
        return json == null ? null : json.toString();
    }

    public static JSONArray toJsonArray(List<? extends JsonConvertible> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (JsonConvertible item : items) {
                array.put(item.toJson());
            }
        }
        return array;
    }

    public static JSONObject mergeJson(JSONObject base, JSONObject addition, boolean immutable) {
        JSONObject result = new JSONObject();
        try {
            // Base keys are written unconditionally into the empty result, and the addition then
            // overwrites them unless immutable is set. For base {a:1} and addition {a:2,b:3},
            // immutable false gives {a:2,b:3} and true gives {a:1,b:3}.
            copyInto(result, base, true);
            copyInto(result, addition, !immutable);
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers need no catch.
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    public static JSONObject mergeJsonList(List<JSONObject> objects, boolean immutable) {
        JSONObject result = new JSONObject();
        if (objects == null) {
            return result;
        }
        try {
            for (JSONObject object : objects) {
                // The result starts empty, so the first object's keys always land. With immutable
                // set, the first occurrence of each key then wins, otherwise the last one does.
                // Null elements are skipped by copyInto.
                copyInto(result, object, !immutable);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    public static JSONObject merge(List<JSONObject> objects, boolean immutable) {
        return mergeJsonList(objects, immutable);
    }

    private static void copyInto(JSONObject target, JSONObject source, boolean overwrite) throws JSONException {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !target.has(key)) {
                target.put(key, source.get(key));
            }
        }
    }

    /** Event properties are flat: strings, numbers and booleans only. */
    public static void validateJson(JSONObject json) {
        // json must not be null. Only nested objects and arrays are rejected; JSONObject.NULL and
        // any other value pass.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject || value instanceof JSONArray) {
                throw new IllegalArgumentException("property " + key + " must be a string, number or boolean");
            }
        }
    }

    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                // Numbers and booleans keep their type, and every other value, null included, is
                // stored as its String.valueOf text, so a null extra becomes the string "null". A
                // non-finite number such as NaN makes put throw.
                json.put(key, value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            } catch (JSONException e) {
                // a key that cannot be stored is left out
            }
        }
        return json;
    }

    public JSONObject convertBundle(Bundle bundle) {
        return bundleToJson(bundle);
    }
}
