/*
 * Event subtype named "ApplicationNotResponding" and typed "error", carrying the given value.
 */
package app.event.model;

import org.json.JSONObject;

public final class ApplicationNotRespondingEvent extends Event {
    public ApplicationNotRespondingEvent(String value, JSONObject properties) {
        super("ApplicationNotResponding", properties);
        this.type = "error";
        this.value = value;
    }
}
