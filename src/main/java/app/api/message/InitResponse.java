/*
 * Represents the reply to a session start: the strings sid, rid and playUrl plus the ok flag from
 * ResponseBase. The nested Parser reads it from JSON, and toJson writes back the same four keys
 * that FIELDS lists, so an object survives a toJson-then-parse round trip. The fields are public
 * and mutable, and equality, hashing and toString cover sid, rid and playUrl but not ok.
 */
package app.api.message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.community.util.CommunityApi;
import app.json.FieldDescriptor;
import app.json.JsonConvertible;
import app.json.JsonParser2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InitResponse extends ResponseBase implements JsonConvertible {
    public static final Parser PARSER = new Parser(null);
    /** PARSER under the name the response handlers read. */
    public static final Parser parser = PARSER;
    /**
     * Names the four keys that toJson writes and parse reads. Parser.fields and getFields both
     * return this same list.
     */
    public static final List<FieldDescriptor> FIELDS = CollectionsKt.listOf(new FieldDescriptor[]{new FieldDescriptor("ok", true),
            new FieldDescriptor("sid", true), new FieldDescriptor("rid", true), new FieldDescriptor("playUrl", true)});
    public String playUrl;
    public String rid;
    public String sid;

    public InitResponse(String sid, String rid, String playUrl) {
        this.sid = sid;
        this.rid = rid;
        this.playUrl = playUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof InitResponse) && Intrinsics.areEqual(this.sid, ((InitResponse) obj).sid) && Intrinsics.areEqual(this.rid, ((InitResponse) obj).rid) && Intrinsics.areEqual(this.playUrl, ((InitResponse) obj).playUrl);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String sid = this.sid;
        int lastHash = 0;
        // Follows the same 31-multiplier chain as the other messages: sid "a", rid "b" and playUrl
        // null give (97 * 31 + 98) * 31 = 96255.
        int hashCode = (sid != null ? sid.hashCode() : 0) * 31;
        String rid = this.rid;
        int hashCode2 = (hashCode + (rid != null ? rid.hashCode() : 0)) * 31;
        String playUrl = this.playUrl;
        if (playUrl != null) {
            lastHash = playUrl.hashCode();
        }
        return hashCode2 + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("InitResponse(sid=");
        builder.append(this.sid);
        builder.append(", rid=");
        builder.append(this.rid);
        builder.append(", playUrl=");
        builder.append(this.playUrl);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // ok is always written, while a null sid, rid or playUrl leaves its key out of the
            // object.
            json.put("ok", this.ok);
            json.put("sid", this.sid);
            json.put("rid", this.rid);
            json.put("playUrl", this.playUrl);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class Parser implements JsonParser2 {
        public Parser(Object marker) {
        }

        public Object fromString(String str) {
            // Text handling is delegated to CommunityApi.parseJson, which receives this parser,
            // and a result of any other type fails the cast.
            return (InitResponse) CommunityApi.parseJson(this, str);
        }

        public final List<FieldDescriptor> fields() {
            return InitResponse.FIELDS;
        }

        /** fields() under the property name the Kotlin callers read (parser.fields) */
        public final List<FieldDescriptor> getFields() {
            return InitResponse.FIELDS;
        }

        @Override
        public Object parse(JSONObject json) {
            if (json != null) {
                ResponseBase initResponse = new InitResponse(json.optString("sid", null), json.optString("rid", null), json.optString("playUrl", null));
                // Unlike GeneralResponse, a missing ok, or one that cannot be read as a boolean,
                // does not fail: it becomes false, and absent strings become null.
                initResponse.ok = json.optBoolean("ok", false);
                return initResponse;
            }
            // This is reached only for a null json, and it makes the call throw.
            Intrinsics.checkParameterIsNotNull(null, "json");
            throw null;
        }
    }
}
