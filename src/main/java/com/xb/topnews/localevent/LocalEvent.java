/*
 * Base type for locally built events: a subclass names the event and supplies its own fields, and
 * toJsonString wraps them in a JSON object with event_id, event_name, action_enum and event_enum,
 * with the subclass's fields nested under params.
 */
package com.xb.topnews.localevent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import app.localevent.LocalEventSerializer;

@JsonAdapter(LocalEventSerializer.class)
public abstract class LocalEvent {
    public static final String EVENT_NAME_PIN_BANNER = "pin_banner";

    /**
     * Marked transient so Gson leaves these out of the params tree; toJsonString writes them into
     * the outer object instead.
     */
    public transient String eventEnum;
    public transient String eventId;
    public transient String actionEnum;

    public abstract String getEventName();

    public String getActionEnum() {
        return actionEnum;
    }

    public String getEventEnum() {
        return eventEnum;
    }

    public String getEventId() {
        return eventId;
    }

    public void setActionEnum(String actionEnum) {
        this.actionEnum = actionEnum;
    }

    public void setEventEnum(String eventEnum) {
        this.eventEnum = eventEnum;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String toJsonString() {
        JsonObject object = new JsonObject();
        object.addProperty("event_id", eventId);
        object.addProperty("event_name", getEventName());
        object.addProperty("action_enum", actionEnum);
        object.addProperty("event_enum", eventEnum);
        Gson gson;

        // The naming policy only renames fields without @SerializedName, e.g. a field noteText
        // would be written as note_text.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

                .create();
        object.add("params", (JsonObject) gson.toJsonTree(this));
        return object.toString();
    }

}
