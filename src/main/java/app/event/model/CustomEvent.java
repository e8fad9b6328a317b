package app.event.model;

import org.json.JSONObject;

public final class CustomEvent extends Event {
    public CustomEvent(String str, long j, JSONObject jSONObject, String str2) {
        super(str, jSONObject);
        this.type = "custom";
        // The caller's duration replaces the -1 default.
        this.duration = j;
        this.value = str2;
    }
}
