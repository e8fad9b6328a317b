/*
 * Event subtype typed "error" with an empty name, carrying the value and page URL.
 */
package app.event.model;

import org.json.JSONObject;

public final class CrashEvent extends Event {
    public CrashEvent(String value, String pageUrl, JSONObject properties) {
        super("", properties);
        this.type = "error";
        this.pageUrl = pageUrl;
        this.value = value;
    }
}
