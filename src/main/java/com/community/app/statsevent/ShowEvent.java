/*
 * Records a display of something for the "client" module, event "show", serialized with Gson keys
 * "e", "r" and "p". The page comes from a ReadSource, with null mapped to 0, or from a raw int.
 * Parameters arrive through flat key/value varargs in the constructors or through addParam, and
 * both share one lazily created map.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;
import com.google.gson.annotations.SerializedName;

import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ShowEvent extends StatsEvent {
    @SerializedName("e")
    public String event;
    @SerializedName("r")
    public int page;
    @SerializedName("p")
    public Map<String, Object> params;

    public ShowEvent(String event, StatisticsAPI.ReadSource page) {
        this.event = event;
        // A null ReadSource becomes page 0.
        this.page = page != null ? page.paramValue : 0;
    }

    public ShowEvent(String event, int page) {
        this.event = event;
        this.page = page;
    }

    public ShowEvent(String event, StatisticsAPI.ReadSource page, Object... p) {
        this.event = event;
        this.page = page != null ? page.paramValue : 0;
        // Without varargs, params stays null until addParam is called.
        if (p != null && p.length > 0) {
            this.params = new HashMap<>();
            // Pairs are read two at a time, so a trailing unpaired key is dropped. For example,
            // ("x", 1, "y") gives {x=1}. Non-String keys are skipped.
            for(int i = 0; i < p.length - 1; i += 2) {
                Object key = p[i];
                Object value = p[i+1];
                if (key instanceof String) {
                    this.params.put((String)key, value);
                }
            }
        }
    }

    public ShowEvent(String event, int page, Object... p) {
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
     * Creates the map on first use when no constructor varargs did. Adding the same key again
     * overwrites the earlier value.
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
        return "show";
    }
}
