/*
 * Stand-in for the app's backend (not the real service): JSON helpers of the stand-in server, and
 * the answer envelope the app's ApiResponseCallback / ResponseHandler / JsonResponseHandler read:
 * {"code":0,"ret":0,"msg":"","data":...}; a non-zero code carries the message in "user_msg".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Json {
    /** Root keys the app's callbacks act on (session, errors): never copied up from data. */
    static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "code", "ret", "msg", "user_msg", "data", "user_id", "jacket_id", "login_token", "local_event"));

    private Json() {
    }

    /** Builds an object from key, value pairs. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(el(x));
        }
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return a((Collection<?>) v);
        } else {
            return new JsonPrimitive(String.valueOf(v));
        }
    }

    public static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    public static long l(JsonObject o, String k) {
        try {
            return has(o, k) ? o.get(k).getAsLong() : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    public static double d(JsonObject o, String k) {
        try {
            return has(o, k) ? o.get(k).getAsDouble() : 0d;
        } catch (Exception e) {
            return 0d;
        }
    }

    public static String s(JsonObject o, String k) {
        if (!has(o, k)) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonArray arr(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.get(k).getAsJsonArray() : new JsonArray();
    }

    public static JsonObject obj(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.get(k).getAsJsonObject() : null;
    }

    /** A copy of {@code src} holding only {@code keys} (those present). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        if (src != null) {
            for (String k : keys) {
                if (src.has(k)) {
                    o.add(k, src.get(k).deepCopy());
                }
            }
        }
        return o;
    }

    // ---- envelopes ----

    private static JsonObject head(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("ret", code);
        r.addProperty("msg", msg == null ? "" : msg);
        return r;
    }

    /**
     * Success with {@code data} under "data". An object's fields are also set at the root (save
     * the reserved keys), so callers that parse a root-relative path (for example "share_url",
     * "album_info") read the same answer.
     */
    public static JsonObject ok(Object data) {
        JsonObject r = head(0, "");
        JsonElement d = el(data);
        if (d.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) {
                if (!RESERVED.contains(e.getKey())) {
                    r.add(e.getKey(), e.getValue());
                }
            }
        }
        r.add("data", d);
        return r;
    }

    /** Success for an empty answer (EmptyResult). */
    public static JsonObject ok() {
        return ok(new JsonObject());
    }

    /**
     * Success for a wrapper the app parses from the root (its IListWrapper beans, PullFeedsWrapper,
     * MuteStatusWrapper...): its fields at the root; a wrapper without its own "data" is also
     * the "data".
     */
    public static JsonObject wrap(JsonObject w) {
        JsonObject r = head(0, "");
        for (java.util.Map.Entry<String, JsonElement> e : w.entrySet()) {
            if (!RESERVED.contains(e.getKey()) || e.getKey().equals("data")) {
                r.add(e.getKey(), e.getValue());
            }
        }
        if (!w.has("data")) {
            r.add("data", w);
        }
        return r;
    }

    /** A page of a list: {"page":n,"data":[...]} at the root (ListResponseParser, list wrappers). */
    public static JsonObject page(List<? extends JsonElement> items, int page) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return wrap(o("page", page, "data", a));
    }

    public static JsonObject error(int code, String msg) {
        JsonObject r = head(code, msg);
        r.addProperty("user_msg", msg);
        return r;
    }
}
