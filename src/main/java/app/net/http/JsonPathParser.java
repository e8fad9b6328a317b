/*
 * Walks the JSON root down through each key in path and returns the element it reaches; a null or
 * empty path returns the root unchanged.
 */
package app.net.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class JsonPathParser implements ResponseParser {

    public String[] path = new String[]{};

    @Override
    public Object parse(JsonElement root) throws JsonParseException {
        if (path != null && path.length > 0) {
            for (String p : path) {
                root = root.getAsJsonObject().get(p);
            }
        }
        return root;
    }

}
