package app.event.model;

import org.json.JSONObject;

public final class CrashEvent extends Event {
    public CrashEvent(String str, String str2, JSONObject jSONObject) {
        // Crash events have an empty name. The details go into value and pageUrl.
        super("", jSONObject);
        this.type = "error";
        this.pageUrl = str2;
        this.value = str;
    }
}
