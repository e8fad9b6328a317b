/*
 * Converts a JSON element into a T with one shared Gson whose naming policy maps snake_case keys
 * to camelCase fields, for example "user_name" to userName. The optional path lists keys to step
 * through first, so the path {"data","user"} parses only the object under data.user.
 */
package app.net.http;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class JsonResponseParser<T> implements ResponseParser<T> {
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public Class<T> type;
    public String[] path;

    public JsonResponseParser(Class<T> type) {
        this(type, new String[0]);
    }

    public JsonResponseParser(Class<T> type, String... path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public T parse(JsonElement je) throws JsonParseException {
        JsonElement e = je;
        if (path != null && path.length > 0) {
            for (String p : path) {
                // Each key except the last must name a JSON object; a missing key leaves e null.
                e = e.getAsJsonObject().get(p);
            }
        }

        try {
            T result = gson.fromJson(e, type);

            if (result == null) {
                String json = new GsonBuilder().setPrettyPrinting().create().toJson(je);
                throw new JsonParseException("json parse error: \n" + json);
            }

            return result;
        } catch (Exception e2) {
            // Every failure, including the null-result case above, is rethrown as a
            // JsonParseException that carries only the message.
            throw new JsonParseException(e2.getMessage());
        }
    }
}
