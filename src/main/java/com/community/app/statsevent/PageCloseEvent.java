/*
 * Records a page close for the "client" module, event "page_close", serialized with Gson keys "e",
 * "r" and "p". Here "r" carries the previous page as a string rather than an int. Optional
 * parameters come only from the constructor's flat key/value varargs.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PageCloseEvent extends StatsEvent {
    @SerializedName("e")
    public String event;
    @SerializedName("r")
    public String prePage;
    @SerializedName("p")
    public Map<String, Object> params;

    public PageCloseEvent(String event, String prePage) {
        this.event = event;
        this.prePage = prePage;
    }

    public PageCloseEvent(String event, String prePage, Object... p) {
        this.event = event;
        this.prePage = prePage;
        // Without varargs, params stays null, and there is no addParam to fill it later.
        if (p != null && p.length > 0) {
            this.params = new HashMap<>();
            // Pairs are read two at a time and an unpaired last element is ignored. For example,
            // ("k", 5, "x") yields {k=5}. Non-String keys are skipped.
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
        return "page_close";
    }
}
