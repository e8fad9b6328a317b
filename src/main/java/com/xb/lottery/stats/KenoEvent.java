/*
 * Builds a statistics event for the keno store. Scene, event and previous page are serialized
 * under short Gson keys, and optional varargs become a parameter map. The getModule and
 * getEventName overrides return fixed values, "client" and EVENT_NAME.
 */
package com.xb.lottery.stats;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.stats.StatsEvent;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Keep
@Data
public class KenoEvent extends StatsEvent {
    private static final String EVENT_NAME = "keno_store";

    @SerializedName("s")
    public String scene;
    @SerializedName("e")
    public String event;
    @SerializedName("r")
    public String prePage;
    @SerializedName("p")
    public Map<String, Object> params;

    public KenoEvent(String scene, String event, String prePage, Object... kv) {
        this.scene = scene;
        this.event = event;
        this.prePage = prePage;
        // With no varargs, params stays null, just as the three-argument constructor leaves it.
        if (kv != null && kv.length > 0) {
            params = new HashMap<>();
            // kv holds key/value pairs; a trailing key without a value and non-String keys are skipped
            int len = kv.length / 2 * 2;
            for (int i = 0; i < len; i += 2) {
                Object k = kv[i];
                Object v = kv[i + 1];
                if (k instanceof String) {
                    // A repeated key keeps the value of its last pair, because HashMap.put
                    // overwrites.
                    params.put((String) k, v);
                }
            }
        }
    }

    public KenoEvent(String scene, String event, String prePage) {
        this.scene = scene;
        this.event = event;
        this.prePage = prePage;
    }

    @Override
    public String getModule() {
        return "client";
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
