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

/**
 * Analytics event that round-trips through JSON. toJson writes the keys parse reads back, with
 * properties stored under "props".
 */
public class Event implements JsonConvertible {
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
    public long time;
    public String type;
    public String value;

    public static final class EventParser implements JsonParser<Event> {
        public EventParser(Object defaultConstructorMarker) {
        }

        /**
         * name, id, elements, time, createdAt, duration, type and sourceType are required;
         * getString, getLong and getJSONArray throw JSONException when one is missing. An absent
         * pageUrl or value becomes "", and absent props or internalProps become null. Exceptions
         * leave unchecked through sneakyThrow.
         */
        @Override
        public Event parse(JSONObject jSONObject) {
            try {
                Intrinsics.checkParameterIsNotNull(jSONObject, "json");
                String string = jSONObject.getString("name");
                Intrinsics.checkExpressionValueIsNotNull(string, "json.getString(\"name\")");
                String string2 = jSONObject.getString("id");
                Intrinsics.checkExpressionValueIsNotNull(string2, "json.getString(\"id\")");
                String optString = jSONObject.optString("pageUrl");
                Intrinsics.checkExpressionValueIsNotNull(optString, "json.optString(\"pageUrl\")");
                JSONArray jSONArray = jSONObject.getJSONArray("elements");
                Intrinsics.checkExpressionValueIsNotNull(jSONArray, "json.getJSONArray(\"elements\")");
                List stringList = CommunityApi.toStringList(jSONArray);
                String string3 = jSONObject.optString("value");
                long j = jSONObject.getLong("time");
                long j2 = jSONObject.getLong("createdAt");
                long j3 = jSONObject.getLong("duration");
                JSONObject optJSONObject = jSONObject.optJSONObject("props");
                JSONObject optJSONObject2 = jSONObject.optJSONObject("internalProps");
                String string4 = jSONObject.getString("type");
                Intrinsics.checkExpressionValueIsNotNull(string4, "json.getString(\"type\")");
                String string5 = jSONObject.getString("sourceType");
                Intrinsics.checkExpressionValueIsNotNull(string5, "json.getString(\"sourceType\")");
                return new Event(string, string2, optString, stringList, string3, j, j2, j3, optJSONObject, optJSONObject2, string4, string5);
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        /**
         * Every element goes through parse, so one malformed entry throws and aborts the whole
         * list.
         */
        public final List<Event> parseList(JSONArray jSONArray) {
            Intrinsics.checkParameterIsNotNull(jSONArray, "json");
            Iterable jsonObjectList = CommunityApi.toJsonObjectList(jSONArray);
            // The size only sets the initial capacity and never limits how many events are added.
            Collection arrayList = new ArrayList(AppUtils.sizeOrDefault(jsonObjectList, 10));
            Iterator it = jsonObjectList.iterator();
            while (it.hasNext()) {
                arrayList.add(parse((JSONObject) it.next()));
            }
            return (List) arrayList;
        }
    }

    /**
     * Every constructor starts from these defaults. duration stays -1 unless a caller sets it, and
     * elements stays null, which toJson rejects.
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
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("name", this.name);
            jSONObject.put("id", this.id);
            // org.json drops a key whose value is null, so a null pageUrl, value, props or
            // internalProps is left out rather than written as null.
            jSONObject.put("pageUrl", this.pageUrl);
            JsonConverter jsonConverter = JsonConverter.INSTANCE;
            List list = this.elements;
            // elements must be set before serializing, or this throws.
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("elements");
            }
            jSONObject.put("elements", JsonConverter.toJsonArray(list));
            jSONObject.put("value", this.value);
            jSONObject.put("time", this.time);
            jSONObject.put("createdAt", this.createdAt);
            jSONObject.put("duration", this.duration);
            jSONObject.put("props", this.properties);
            jSONObject.put("internalProps", this.internalProps);
            jSONObject.put("type", this.type);
            jSONObject.put("sourceType", this.sourceType);
            return jSONObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public Event(String str, JSONObject jSONObject) {
        this();
        try {
            this.name = str;
            // random 10-character event id
            StringBuilder salt = new StringBuilder();
            Random random = new Random();
            while (salt.length() < 10) {
                // The alphabet has 64 characters and nextFloat() is below 1, so the index always
                // falls in 0..63.
                salt.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz"
                        .charAt((int) (random.nextFloat() * 64)));
            }
            String toString = salt.toString();
            Intrinsics.checkExpressionValueIsNotNull(toString, "salt.toString()");
            this.id = toString;
            this.elements = new ArrayList();
            this.properties = jSONObject;
            this.createdAt = System.currentTimeMillis();
            long startTime = SdkHandlers.INSTANCE.getSessionHandler().getStartTime();
            // time is ms since session start. When no start is recorded (0), it stays 0.
            this.time = startTime != 0 ? System.currentTimeMillis() - startTime : startTime;
            JSONObject jSONObject2 = new JSONObject();
            // Records whether a background session is active. It is false when there is no active
            // session.
            SessionInstance activeSession = SdkHandlers.INSTANCE.getSessionHandler().getActiveSession("");
            jSONObject2.put("isBackground", activeSession != null ? activeSession.isBackgroundSession : false);
            this.internalProps = jSONObject2;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public Event(String str, String str2, String str3, List<String> list, String str4, long j, long j2, long j3, JSONObject jSONObject, JSONObject jSONObject2, String str5, String str6) {
        this();
        this.name = str;
        this.id = str2;
        this.pageUrl = str3;
        // Works on a mutable copy, so later adds don't reach the caller's list.
        this.elements = CollectionsKt.toMutableList((Collection) list);
        this.value = str4;
        this.time = j;
        this.createdAt = j2;
        this.duration = j3;
        this.properties = jSONObject;
        this.internalProps = jSONObject2;
        this.type = str5;
        this.sourceType = str6;
    }

    @Override
    public String toString() {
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
        // The unchecked cast lets the original exception propagate unchanged, checked or not. The
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}
