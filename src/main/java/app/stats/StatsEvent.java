/*
 * Base type for statistic events, turned into JSON for storage and upload. toJsonTree wraps each
 * event in "module", "event" and "ts" fields, with the subclass fields under "data".
 */
package app.stats;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class StatsEvent {
    /**
     * Field names become snake case, so a field userId is written as "user_id".
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Being transient keeps the creation time out of "data", since toJsonTree already adds it as
     * "ts".
     */
    transient public long ts;

    public StatsEvent() {
        this.ts = System.currentTimeMillis();
    }

    abstract public String getModule();

    abstract public String getEventName();

    public JsonElement toJsonTree() {
        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("module", getModule());
        dataObj.addProperty("event", getEventName());
        dataObj.addProperty("ts", Long.valueOf(ts));

        JsonElement elem = gson.toJsonTree(this);
        dataObj.add("data", elem);
        return dataObj;
    }
}
