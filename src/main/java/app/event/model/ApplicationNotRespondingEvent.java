package app.event.model;

import org.json.JSONObject;

public final class ApplicationNotRespondingEvent extends Event {
    public ApplicationNotRespondingEvent(String str, JSONObject jSONObject) {
        // Fixed name and error type. The caller's text goes into value.
        super("ApplicationNotResponding", jSONObject);
        this.type = "error";
        this.value = str;
    }
}
