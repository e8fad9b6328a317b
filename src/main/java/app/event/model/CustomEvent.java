/*
 * Event subtype typed "custom", carrying the caller's name, duration, properties and value.
 */
package app.event.model;

import org.json.JSONObject;

public final class CustomEvent extends Event {
    public CustomEvent(String name, long duration, JSONObject properties, String value) {
        super(name, properties);
        this.type = "custom";
        this.duration = duration;
        this.value = value;
    }
}
