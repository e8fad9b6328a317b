/*
 * Stand-in for the app's backend (not the real service): the in-memory data of the stand-in
 * server. Seeded from seed.json (shipped beside this file); every collection is a list of JSON
 * objects that a test may read, add to or replace through the public methods.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    /** login token -> user id */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** phone -> last SMS code "sent" */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** uploaded files by id */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long nextId = 100000;
    private JsonObject config = new JsonObject();

    public Store() {
        reset();
    }

    /** Drops all data and loads seed.json again. */
    public synchronized void reset() {
        try {
            load(new String(Crypto.readShipped("seed.json"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** Replaces all data with the collections of {@code json} (same shape as seed.json). */
    public synchronized void load(String json) {
        collections.clear();
        tokens.clear();
        smsCodes.clear();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getKey().equals("config")) {
                config = e.getValue().getAsJsonObject();
            } else if (e.getValue().isJsonArray()) {
                replace(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        for (JsonObject u : list("users")) {
            if (u.has("login_token")) {
                tokens.put(u.get("login_token").getAsString(), u.get("user_id").getAsLong());
            }
        }
    }

    /** The "config" object of the seed: fixed settings (remote config, app version, ...). */
    public synchronized JsonObject config() {
        return config;
    }

    /** The live list of a collection (created empty when absent). */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized void replace(String name, JsonArray items) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : items) {
            l.add(e.getAsJsonObject());
        }
        collections.put(name, l);
    }

    /** A copy of a collection as JSON. */
    public synchronized JsonArray snapshot(String name) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(name)) {
            a.add(o.deepCopy());
        }
        return a;
    }

    public synchronized List<String> names() {
        return new ArrayList<>(collections.keySet());
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return list(name).stream().filter(p).collect(Collectors.toList());
    }

    public synchronized JsonObject find(String name, String key, long id) {
        for (JsonObject o : list(name)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    public synchronized JsonObject add(String name, JsonObject o) {
        list(name).add(o);
        return o;
    }

    public synchronized boolean remove(String name, Predicate<JsonObject> p) {
        return list(name).removeIf(p);
    }

    public synchronized long newId() {
        long max = nextId;
        for (List<JsonObject> l : collections.values()) {
            for (JsonObject o : l) {
                for (String k : new String[]{"post_id", "user_id", "jacket_id", "ba_id", "album_id", "tag_id",
                        "hashtag_id", "notice_id", "order_id", "id"}) {
                    if (o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isNumber()) {
                        max = Math.max(max, o.get(k).getAsLong());
                    }
                }
            }
        }
        nextId = max + 1;
        return nextId;
    }

    /** An SMS code: four digits, as the app's code input (VerifyCodeInputLayout) takes. */
    public synchronized String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    public synchronized String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** The SMS code last "sent" to {@code phone}, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // Small accessors used by the handlers.

    public JsonObject user(long userId) {
        return find("users", "user_id", userId);
    }

    public JsonObject jacket(long jacketId) {
        return find("jackets", "jacket_id", jacketId);
    }

    public JsonObject ba(long baId) {
        return find("bas", "ba_id", baId);
    }

    public JsonObject post(long postId) {
        JsonObject p = find("posts", "post_id", postId);
        return p == null || Json.i(p, "deleted") == 1 ? null : p;
    }

    public JsonObject wallet(long userId) {
        JsonObject w = find("wallets", "user_id", userId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("user_id", userId);
            w.addProperty("balance", 0L);
            w.addProperty("coin", 0f);
            add("wallets", w);
        }
        return w;
    }
}
