/*
 * Records a page view for the "client" module, event "page", using the same serialized shape as
 * PageCloseEvent: "e" for the event, "r" for the previous page as a string, and "p" for the
 * parameters. Parameters can be supplied only through the constructor's key/value varargs.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PageEvent extends StatsEvent {
    @SerializedName("e")
    public String event;
    @SerializedName("r")
    public String prePage;
    @SerializedName("p")
    public Map<String, Object> params;

    public PageEvent(String event, String prePage) {
        this.event = event;
        this.prePage = prePage;
    }

    public PageEvent(String event, String prePage, Object... p) {
        this.event = event;
        this.prePage = prePage;
        // No varargs leaves params null, since this class offers no way to add entries afterwards.
        if (p != null && p.length > 0) {
            this.params = new HashMap<>();
            // The loop bound of length - 1 drops a final unpaired key. For example, ("a", 1, 2, 3)
            // keeps only a=1 because the key 2 is not a String.
            for(int i = 0; i < p.length - 1; i += 2) {
                Object key = p[i];
                Object value = p[i+1];
                if (key instanceof String) {
                    this.params.put((String)key, value);
                }
            }
        }
    }

    @Override
    public String getModule() {
        return "client";
    }

    @Override
    public String getEventName() {
        return "page";
    }
}
