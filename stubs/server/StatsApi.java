/*
 * Stand-in for the app's backend (not the real service): the stats uploads. The app's own event
 * batches (app.stats.Stats, gzipped JSON: the user's ids beside a "stats" array of
 * {module, event, ts, data}) and the ad analytics logs (analytics.upload.AnalyticsManager, one
 * {"utc", "log"} line each) are kept as they arrive, each event one entry; so are the session
 * recordings the recording SDK writes (app.upload.RecordingUploader: a record's video, its event
 * data and record data, and the ids of its session in the query), after the recording service's
 * check and init (analytics.sync.SyncManager) that name the visitor, the record and the writer host.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.ApiServer.ApiError;

import static stubs.server.Json.o;
import static stubs.server.Json.ok;

public final class StatsApi {
    private StatsApi() {
    }

    public static void register(ApiServer s) {
        // Each event of a batch goes to "stats" with the batch's jacket_id, user_id and session_id.
        s.route("/api/cmu_stat", r -> {
            JsonElement stats = r.e("stats");
            if (stats == null || !stats.isJsonArray()) {
                throw new ApiError(1001, "stats missing");
            }
            for (JsonElement e : stats.getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"jacket_id", "user_id", "session_id"}) {
                    if (r.has(k)) {
                        event.add(k, r.e(k));
                    }
                }
                r.store.add("stats", event);
            }
            return ok();
        });
        // Each line of a log upload goes to "analytics".
        s.route("/v1/stat/log", r -> {
            for (String line : r.rawText.split("\n")) {
                if (!line.trim().isEmpty()) {
                    r.store.add("analytics", JsonParser.parseString(line).getAsJsonObject());
                }
            }
            return ok();
        });
        // The recording service's check (the recording SDK's manager host): the visitor (the vid
        // sent, or a new one) and the settings the project's key records with; records are written
        // to /write on the writer host it names (an API host, so sent here too).
        s.route("/rec/check/mobile/", r -> {
            String vid = r.has("vid") ? r.s("vid") : "v-" + r.store.newId();
            String writer = "writer.recorder.example";
            return o("ok", true, "vid", vid, "recording", o("ok", true, "writerHost", writer),
                    "analytics", o("ok", true, "writerHost", writer),
                    "options", o("storeGroup", "g-" + r.s("key"), "mobileFramerate", 2, "mobileBitrate", 300000,
                            "mobileTargetHeight", 720, "maxRecordDuration", 120000, "mobileData", true,
                            "mobileRenderingMode", "native"),
                    "consent", o("ip", true, "api", true, "forms", true));
        });
        // An init opens a record of the visitor's session: the one sent (sid), or a new one.
        s.route("/rec/init/mobile/", r -> {
            String sid = r.query("sid");
            JsonObject init = r.store.add("recording_inits", o("vid", r.s("vid"),
                    "sid", sid == null || sid.isEmpty() ? "s-" + r.store.newId() : sid, "rid", "r-" + r.store.newId()));
            JsonObject answer = init.deepCopy();
            answer.addProperty("ok", true);
            return answer;
        });
        // One record of a recorded session (the writer host the recording service named).
        s.route("/write", r -> {
            if (r.multipart == null || r.multipart.data == null || !r.multipart.fields.containsKey("event_data")) {
                throw new ApiError(1001, "record missing");
            }
            JsonObject record = new JsonObject();
            for (String k : new String[]{"group", "rid", "vid", "duration"}) {
                record.addProperty(k, r.query(k));
            }
            record.addProperty("video_bytes", r.multipart.data.length);
            record.add("event_data", JsonParser.parseString(r.multipart.fields.get("event_data")));
            record.add("record_data", JsonParser.parseString(r.multipart.fields.getOrDefault("record_data", "{}")));
            r.store.add("recordings", record);
            return ok();
        });
    }
}
