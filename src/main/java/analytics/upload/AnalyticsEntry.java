/*
 * Base for analytics records. toJson serializes the subclass's fields with snake_case names and
 * wraps them in an object keyed by getKey(), e.g. a field eventName under key "k" gives
 * {"k":{"event_name":...}}.
 */
package analytics.upload;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public abstract class AnalyticsEntry {

    public static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public abstract String getKey();

    public String toJson() {
        JsonObject parent = new JsonObject();
        parent.add(getKey(), gson.toJsonTree(this));
        return parent.toString();
    }
}
