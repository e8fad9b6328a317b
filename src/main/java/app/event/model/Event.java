/*
 * Base model for analytics records that are serialized to JSON and read back. Subclasses call the
 * (name, properties) constructor. It gives each event a random id, stamps the creation time and
 * the time since session start, and records whether the active session is in the background.
 * Subclasses then overwrite type, id, pageUrl, value or duration. toJson writes each field under a
 * fixed key, and EventParser.parse reads those same keys back through the full constructor, so the
 * two must change together. Both route any exception through sneakyThrow, which rethrows it
 * unchecked.
 */
package app.event.model;

import app.community.util.CommunityApi;

import app.image.JsonConverter;

import app.json.JsonConvertible;

import app.json.JsonParser;

import app.provider.lazy.SdkHandlers;

import app.session.SessionInstance;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public class Event implements JsonConvertible {
    /**
     * One shared parser instance; it holds no state, so concurrent use does not interfere.
     */
    public static final EventParser PARSER = new EventParser(null);
    public long createdAt;
    public List<String> elements;
    public long duration;
    public String id;
    public JSONObject internalProps;
    public String name;
    public String pageUrl;
    public JSONObject properties;
    public String sourceType;
    /**
     * Milliseconds since the session start when the event was built, or 0 when no session start
     * time was known.
     */
    public long time;
    public String type;
    public String value;

    public static final class EventParser implements JsonParser<Event> {
        /**
         * The argument is ignored; only PARSER calls this, with null.
         */
        public EventParser(Object defaultConstructorMarker) {
        }

        @Override
        public Event parse(JSONObject json) {
            try {
                // The keys name, id, elements, time, createdAt, duration, type and sourceType are
                // required, and getString, getJSONArray or getLong throw JSONException if one is
                // missing. pageUrl and value fall back to "" through optString, and props and
                // internalProps fall back to null. A pageUrl left out by toJson therefore comes
                // back as "".
                Intrinsics.checkParameterIsNotNull(json, "json");
                String name = json.getString("name");
                Intrinsics.checkExpressionValueIsNotNull(name, "json.getString(\"name\")");
                String id = json.getString("id");
                Intrinsics.checkExpressionValueIsNotNull(id, "json.getString(\"id\")");
                String pageUrl = json.optString("pageUrl");
                Intrinsics.checkExpressionValueIsNotNull(pageUrl, "json.optString(\"pageUrl\")");
                JSONArray elementsJson = json.getJSONArray("elements");
                Intrinsics.checkExpressionValueIsNotNull(elementsJson, "json.getJSONArray(\"elements\")");
                List elements = CommunityApi.toStringList(elementsJson);
                String value = json.optString("value");
                long time = json.getLong("time");
                long createdAt = json.getLong("createdAt");
                long duration = json.getLong("duration");
                JSONObject props = json.optJSONObject("props");
                JSONObject internalProps = json.optJSONObject("internalProps");
                String type = json.getString("type");
                Intrinsics.checkExpressionValueIsNotNull(type, "json.getString(\"type\")");
                String sourceType = json.getString("sourceType");
                Intrinsics.checkExpressionValueIsNotNull(sourceType, "json.getString(\"sourceType\")");
                return new Event(name, id, pageUrl, elements, value, time, createdAt, duration, props, internalProps, type, sourceType);
            } catch (Throwable th) {
                // Rethrows the original exception, checked or not, without wrapping it.
                throw sneakyThrow(th);
            }
        }

        /**
         * Builds one Event per array entry, in array order. The first entry that fails to parse
         * aborts the whole list with its exception.
         */
        public final List<Event> parseList(JSONArray json) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            Iterable jsonObjectList = CommunityApi.toJsonObjectList(json);
            // Initial capacity comes from AppUtils.sizeOrDefault, given 10 as its second argument.
            Collection arrayList = new ArrayList(AppUtils.sizeOrDefault(jsonObjectList, 10));
            Iterator it = jsonObjectList.iterator();
            while (it.hasNext()) {
                arrayList.add(parse((JSONObject) it.next()));
            }
            return (List) arrayList;
        }
    }

    /**
     * Defaults for every constructor path: a duration of -1, type "custom" and sourceType
     * "mobile". elements stays null here, so calling toJson on an event built only by this
     * constructor throws.
     */
    public Event() {
        this.name = "";
        this.id = "";
        this.duration = -1;
        this.type = "custom";
        this.sourceType = "mobile";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null pageUrl, value, props or
            // internalProps leaves that key out of the output.
            json.put("name", this.name);
            json.put("id", this.id);
            json.put("pageUrl", this.pageUrl);
            JsonConverter jsonConverter = JsonConverter.INSTANCE;
            List list = this.elements;
            if (list == null) {
                // Throws when elements was never set, which only the no-arg constructor allows.
                Intrinsics.throwUninitializedPropertyAccessException("elements");
            }
            json.put("elements", JsonConverter.toJsonArray(list));
            json.put("value", this.value);
            json.put("time", this.time);
            json.put("createdAt", this.createdAt);
            json.put("duration", this.duration);
            json.put("props", this.properties);
            json.put("internalProps", this.internalProps);
            json.put("type", this.type);
            json.put("sourceType", this.sourceType);
            return json;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public Event(String name, JSONObject properties) {
        // Runs the no-arg constructor first so that duration, type and sourceType get their
        // defaults.
        this();
        try {
            this.name = name;
            // random 10-character event id
            StringBuilder salt = new StringBuilder();
            Random random = new Random();
            // Picks 10 characters from the 64-character alphabet. (int)(nextFloat() * 64) always
            // lands in 0 to 63; for example, nextFloat 0.5 gives index 32, which is the digit '7'.
            // Nothing checks ids for uniqueness.
            while (salt.length() < 10) {
                salt.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz"
                        .charAt((int) (random.nextFloat() * 64)));
            }
            String toString = salt.toString();
            Intrinsics.checkExpressionValueIsNotNull(toString, "salt.toString()");
            this.id = toString;
            this.elements = new ArrayList();
            this.properties = properties;
            this.createdAt = System.currentTimeMillis();
            long startTime = SdkHandlers.INSTANCE.getSessionHandler().getStartTime();
            // For example, a session start of 1000 and a current time of 4500 give a time of 3500.
            // A start of 0 means no session start is known, and time stays 0.
            this.time = startTime != 0 ? System.currentTimeMillis() - startTime : startTime;
            JSONObject internal = new JSONObject();
            // If there is no active session, isBackground is written as false.
            SessionInstance activeSession = SdkHandlers.INSTANCE.getSessionHandler().getActiveSession("");
            internal.put("isBackground", activeSession != null ? activeSession.isBackgroundSession : false);
            this.internalProps = internal;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Used by EventParser to rebuild events. toMutableList copies elements into a new list, so
     * adding to this event's elements leaves the caller's list unchanged.
     */
    public Event(String name, String id, String pageUrl, List<String> elements, String value, long time, long createdAt, long duration, JSONObject properties, JSONObject internalProps, String type, String sourceType) {
        this();
        this.name = name;
        this.id = id;
        this.pageUrl = pageUrl;
        this.elements = CollectionsKt.toMutableList((Collection) elements);
        this.value = value;
        this.time = time;
        this.createdAt = createdAt;
        this.duration = duration;
        this.properties = properties;
        this.internalProps = internalProps;
        this.type = type;
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // Leaves out id, pageUrl, elements, value and sourceType.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Event{");
        stringBuilder.append("createdAt=" + this.createdAt);
        stringBuilder.append(", time=" + this.time);
        stringBuilder.append(", name='" + this.name + '\'');
        stringBuilder.append(", properties=" + this.properties);
        stringBuilder.append(", internalProps=" + this.internalProps);
        stringBuilder.append(", type='" + this.type + '\'');
        stringBuilder.append(", duration=" + this.duration);
        stringBuilder.append("}");
        String stringBuilder2 = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(stringBuilder2, "sb.toString()");
        return stringBuilder2;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type lets callers write throw
        // sneakyThrow(th), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
