/*
 * Records one click for the "client" module. Gson serializes it with the short keys "e", "r" and
 * "p". The page can come from a ReadSource, where null becomes 0, or from a raw int. Extra
 * parameters arrive as a flat key/value varargs list or one at a time through addParam, and both
 * feed the same lazily created map.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;
import com.google.gson.annotations.SerializedName;

import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ClickEvent extends StatsEvent {
    @SerializedName("e")
    public String event;
    @SerializedName("r")
    public int page;
    @SerializedName("p")
    public Map<String, Object> params;

    public ClickEvent(String event, StatisticsAPI.ReadSource page) {
        this.event = event;
        // A null ReadSource is stored as page 0 rather than throwing.
        this.page = page != null ? page.paramValue : 0;
    }

    public ClickEvent(String event, StatisticsAPI.ReadSource page, Object... p) {
        this.event = event;
        this.page = page != null ? page.paramValue : 0;
        // With no varargs, params stays null until addParam creates it.
        if (p != null && p.length > 0) {
            this.params = new HashMap<>();
            // Entries are read in pairs and the loop stops before the last index, so an odd
            // trailing key is dropped. For example, ("a", 1, "b") gives {a=1}. Pairs whose key is
            // not a String are skipped.
            for(int i = 0; i < p.length - 1; i += 2) {
                Object key = p[i];
                Object value = p[i+1];
                if (key instanceof String) {
                    this.params.put((String)key, value);
                }
            }
        }
    }

    public ClickEvent(String event, int page) {
        this.event = event;
        this.page = page;
    }

    public ClickEvent(String event, int page, Object... p) {
        this.event = event;
        this.page = page;
        if (p != null && p.length > 0) {
            this.params = new HashMap<>();
            for(int i = 0; i < p.length - 1; i += 2) {
                Object key = p[i];
                Object value = p[i+1];
                if (key instanceof String) {
                    this.params.put((String)key, value);
                }
            }
        }
    }

    /**
     * Creates the map on first use, because constructors without varargs leave it null. A repeated
     * key replaces the earlier value.
     */
    public void addParam(String key, Object value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    @Override
    public String getModule() {
        return "client";
    }

    @Override
    public String getEventName() {
        return "click";
    }
}
