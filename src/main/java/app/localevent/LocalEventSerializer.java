package app.localevent;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.xb.topnews.localevent.LocalEvent;

import java.lang.reflect.Type;

/**
 * A single Gson adapter that handles both directions for LocalEvent, so one object can be
 * registered for serializing and deserializing.
 */
public class LocalEventSerializer implements JsonSerializer<LocalEvent>, JsonDeserializer<LocalEvent> {


    @Override
    public LocalEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(LocalEvent src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
