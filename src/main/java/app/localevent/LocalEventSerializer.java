package app.localevent;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.xb.topnews.localevent.LocalEvent;
import com.xb.topnews.localevent.PopupWebViewEvent;

import java.lang.reflect.Type;

/**
 * A single Gson adapter that handles both directions for LocalEvent, so one object can be
 * registered for serializing and deserializing.
 */
public class LocalEventSerializer implements JsonSerializer<LocalEvent>, JsonDeserializer<LocalEvent> {


    /**
     * Reads the form LocalEvent.toJsonString writes: event_name picks the class, params fill its
     * fields, event_id, action_enum and event_enum the common ones. Only popup_webview has a class
     * here; any other event is read as null.
     */
    @Override
    public LocalEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        if (!"popup_webview".equals(stringOf(object, "event_name"))) {
            return null;
        }
        LocalEvent event = context.deserialize(object.get("params"), PopupWebViewEvent.class);
        event.setEventId(stringOf(object, "event_id"));
        event.setActionEnum(stringOf(object, "action_enum"));
        event.setEventEnum(stringOf(object, "event_enum"));
        return event;
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    @Override
    public JsonElement serialize(LocalEvent src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
