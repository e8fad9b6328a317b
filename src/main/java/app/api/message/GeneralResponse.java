/*
 * Holds a server reply made of an optional error and message plus the ok flag from ResponseBase,
 * built from JSON by the nested Parser. fromString hands raw text to CommunityApi.parseJson, and
 * parse builds the object and then sets ok. Equality, hash and text form ignore ok.
 */
package app.api.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.community.util.CommunityApi;
import app.json.JsonParser2;
import kotlin.jvm.internal.Intrinsics;

public final class GeneralResponse extends ResponseBase {
    public static final Parser PARSER = new Parser(null);
    /** PARSER under the name the response handlers read. */
    public static final Parser parser = PARSER;
    public final String error;
    public final String message;

    public GeneralResponse(String error, String message) {
        this.error = error;
        this.message = message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof GeneralResponse) && Intrinsics.areEqual(this.error, ((GeneralResponse) obj).error) && Intrinsics.areEqual(this.message, ((GeneralResponse) obj).message);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String error = this.error;
        int lastHash = 0;
        // Uses the standard 31-multiplier combination with null counted as 0: error null and
        // message "a" gives 0 * 31 + 97 = 97.
        int hashCode = (error != null ? error.hashCode() : 0) * 31;
        String message = this.message;
        if (message != null) {
            lastHash = message.hashCode();
        }
        return hashCode + lastHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GeneralResponse(error=");
        builder.append(this.error);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(")");
        return builder.toString();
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
            // The result of CommunityApi.parseJson is cast, so anything other than a
            // GeneralResponse fails here with ClassCastException.
            return (GeneralResponse) CommunityApi.parseJson(this, str);
        }

        @Override
        public Object parse(JSONObject json) {
            try {
                if (json == null) {
                    Intrinsics.checkParameterIsNotNull(null, "json");
                    throw null;
                }
                // An absent error or message key yields null, and ok is set afterwards because the
                // constructor does not take it.
                ResponseBase response = new GeneralResponse(json.optString("error", null), json.optString("message", null));
                // getBoolean throws JSONException when ok is missing or not a boolean, so a reply
                // without ok fails parsing instead of defaulting.
                response.ok = json.getBoolean("ok");
                return response;
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }
}
