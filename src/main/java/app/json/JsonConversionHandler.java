/*
 * Chooses, for each value, between the beans' own toJson or JsonParser code and a shared Gson
 * instance. toJson and eventsToJson only write JSON. fromJson repeats its reflective parser lookup
 * on every call before falling back to Gson.
 */
package app.json;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Converts the recording SDK's beans to and from JSON text. Beans that write themselves
 * ({@link JsonConvertible}) and collections of them use their own JSON; a class read back with a
 * static {@link JsonParser} field (its PARSER) is read by it; anything else goes through Gson.
 */
public class JsonConversionHandler {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        // A null value gives null, not the text "null".
        if (value == null) {
            return null;
        }
        if (value instanceof JsonConvertible) {
            return ((JsonConvertible) value).toJson().toString();
        }
        if (value instanceof Collection) {
            Collection<?> items = (Collection<?>) value;
            // An empty collection leaves this true and yields "[]". A single element that is not
            // JsonConvertible sends the whole collection through Gson instead.
            boolean allConvertible = true;
            for (Object item : items) {
                if (!(item instanceof JsonConvertible)) {
                    allConvertible = false;
                    break;
                }
            }
            if (allConvertible) {
                JSONArray array = new JSONArray();
                for (Object item : items) {
                    array.put(((JsonConvertible) item).toJson());
                }
                return array.toString();
            }
        }
        return gson.toJson(value);
    }

    public String eventsToJson(Collection<? extends JsonConvertible> events) {
        JSONArray array = new JSONArray();
        // A null collection gives "[]" rather than null.
        if (events != null) {
            for (JsonConvertible event : events) {
                array.put(event.toJson());
            }
        }
        return array.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        JsonParser<?> parser = findParser(clazz);
        if (parser != null) {
            try {
                // The parser path needs a JSON object: array text or malformed input throws
                // JSONException, which is rethrown as IllegalArgumentException. The Gson path
                // below lets Gson's own exceptions propagate.
                return (T) parser.parse(new JSONObject(json));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return gson.fromJson(json, clazz);
    }

    private static JsonParser<?> findParser(Class<?> clazz) {
        // Only fields declared by clazz itself are searched, not those of its superclasses. If
        // several static fields are JsonParsers, the one taken follows the unspecified order of
        // getDeclaredFields. A null field value yields no parser, so Gson is used.
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && JsonParser.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (JsonParser<?>) field.get(null);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
