/*
 * Parses a list response. It follows the optional key path like JsonPathParser, reads "page" as an
 * int, and deserializes "data" into an array of the given type with JsonResponseParser's shared
 * Gson. It returns both in a ListWrapper.
 */
package app.net.http;

import com.community.app.net.bean.ListWrapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class ListResponseParser<T> implements ResponseParser {

    public Class<T[]> type;
    public String[] path = new String[]{};

    public ListResponseParser(Class<T[]> type) {
        this.type = type;
    }

    @Override
    public Object parse(JsonElement root) throws JsonParseException {
        if (path != null && path.length > 0) {
            for (String p : path) {
                root = root.getAsJsonObject().get(p);
            }
        }
        try {
            final ListWrapper<T> listWrapper = new ListWrapper<>();
            JsonObject obj = root.getAsJsonObject();
            JsonElement pageVal = obj.get("page");
            // A missing or JSON-null page becomes 0.
            listWrapper.setPage(pageVal == null || pageVal.isJsonNull() ? 0 : pageVal.getAsInt());
            final T[] arr = JsonResponseParser.gson.fromJson(obj.get("data"), type);
            // Gson returns null when "data" is missing or JSON null, and that case is treated as a
            // parse error.
            if (arr == null) {
                throw new JsonParseException("json parse error");
            }
            listWrapper.setList(arr);
            return listWrapper;
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException(e.getMessage());
        }
    }

}
