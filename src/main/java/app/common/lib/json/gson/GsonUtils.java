package app.common.lib.json.gson;

import com.google.gson.Gson;

/**
 * The Gson of the app's API answers ({@link app.net.http.JsonResponseParser#gson}) under the name the
 * reply editor uses ({@code GsonUtils.gson}): what it hands on (the created reply, its contents, the
 * jacket) is read back with that Gson.
 */
public class GsonUtils {

    public static final Gson gson = app.net.http.JsonResponseParser.gson;

    protected GsonUtils() {
    }
}
