/*
 * Processes one HTTP response and keeps its RequestEvent statistics. validateResponse accepts 2xx
 * and records the status and host header. readResponse reads the body and passes any Set-Cookie
 * values to the application. parseResult reads the JSON envelope, updates the stored session and
 * returns the parser's result for code 0, or throws a RequestException. Each finishing path
 * (success, server code, parse failure, handleError) saves the event and sets it to null, so later
 * paths skip saving. Callers set startMs before sending.
 */
package app.net.http;

import android.text.TextUtils;

import com.community.app.XApplication;
import com.community.app.statsevent.RequestEvent;
import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xb.topnews.net.core.ObservableAdapter;

import app.event.LoginEvent;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.localevent.LocalEventBus;
import app.util.Logger;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Headers;
import org.greenrobot.eventbus.EventBus;

public class ResponseHandler<T> {

    public ResponseParser<T> parser;
    /**
     * Null once the event has been saved, which stops it from being saved a second time.
     */
    public RequestEvent event;
    public String request;


    /**
     * Wall-clock milliseconds; every usedMs is measured from this value.
     */
    public long startMs;

    public ResponseHandler(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public String readResponse(Response response, int retryCount) throws IOException {
        if (event != null) {
            event.statusCode = response.code();
        }
        // The body can be read only once, so this method must run only once for each response.
        String result = response.body().string();
        Logger.builder("response: ").append(response.request().url()).append(" ").append(response.code())
                .append("\n").append(response.headers()).append("\n").append(result).toString();

        Headers headers = response.headers();
        for (String name : headers.names()) {
            // Header names are lowercased before comparing, because HTTP header names are
            // case-insensitive.
            if (name != null && TextUtils.equals(name.toLowerCase(), "set-cookie")) {
                String url = response.request().url().toString();
                List<String> cookies = headers.values(name);
                Logger.concatBuilder("set: ", url, ", ").append(cookies.toString()).toString();
                // All Set-Cookie values for this URL are passed together in a single call.
                XApplication.instance.matchesFilter(url, cookies);
            }
        }

        return result;
    }

    public boolean validateResponse(Response response, int retryCount) {
        if (event != null) {
            event.statusCode = response.code();
            // Null when the header is absent.
            String address = response.headers().get("Interceptor-Host-Address");
            event.hostAddress = address == null ? null : address;
        }
        Logger.builder("validateReponse: ").append(response.request().url()).append(" ").append(response.code())
                .append("\n").append(response.headers()).toString();
        // Only 200–299 passes, so 204 is accepted and 304 is rejected.
        return response.code() >= 200 && response.code() < 300;
    }

    /**
     * user_id and jacket_id are stored as longs. Any login_token key, whatever its value, clears
     * the stored token and login user, logs out of the Facebook LoginManager and posts
     * LoginEvent(null).
     */
    public final void updateSession(JsonObject root) {
        if (root.has("user_id")) {
            AppPrefs.setUid(root.get("user_id").getAsLong());
        }
        if (root.has("jacket_id")) {
            AppPrefs.setJacketId(root.get("jacket_id").getAsLong());
        }
        if (root.has("login_token")) {
            AppPrefs.setLoginToken(null);
            AppPrefs.setLoginUser(null);
            LoginManager.getInstance().logOut();
            EventBus.getDefault().post(new LoginEvent(null));
        }
    }

    /**
     * Records the failure only: it sets usedMs from startMs, marks the event as failed with the
     * error message, and saves it if it has not been saved yet.
     */
    public void handleError(Call call, Exception error, int retryCount) {
        error.getMessage();
        error.getCause();
        if (event != null) {
            event.usedMs = System.currentTimeMillis() - startMs;
            event.success = 0;
            event.msg = error.getMessage();
            Stats.saveEvents(event);
            event = null;
        }
    }

    public T parseResult(String response, int retryCount) throws ObservableAdapter.RequestException {
        T data = null;
        ObservableAdapter.RequestException ex = null;
        if (event != null) {
            event.response = response;
        }
        try {
            // Malformed JSON or a root that is not an object throws here, and the outer catch
            // turns it into code -1000.
            JsonElement rootEle = new JsonParser().parse(response);
            JsonObject root = rootEle.getAsJsonObject();
            // Copy patterns are extracted only while no user id is stored, which is when getUid
            // returns 0.
            if (AppPrefs.getUid() == 0) {
                extractCopyPatterns(root);
            }
            // This runs before the code check, so session fields from error responses are applied
            // too.
            updateSession(root);
            // A missing "code" throws and ends up as -1000.
            int code = root.get("code").getAsInt();
            if (event != null) {
                event.code = code;
            }
            if (code != 0) {
                String message = null;
                try {
                    // user_msg is optional; when it is missing or unreadable, the exception
                    // carries a null message.
                    message = root.get("user_msg").getAsString();
                } catch (Exception e) {
                }
                ex = new ObservableAdapter.RequestException(code, message);
                if (event != null) {
                    event.usedMs = System.currentTimeMillis() - startMs;
                    event.success = 0;
                    // For example, code 401 is recorded as "ret=401".
                    event.msg = new StringBuilder("ret=").append(code).toString();
                    Stats.saveEvents(event);
                    event = null;
                }
            } else {
                // The parser receives the whole root, not just "data", and chooses its own path.
                data = parser.parse(rootEle);
                if (event != null) {
                    event.usedMs = System.currentTimeMillis() - startMs;
                    event.success = 1;
                    // Request and response bodies are dropped only on success, so failed events
                    // keep them for inspection.
                    event.request = null;
                    event.response = null;
                    Stats.saveEvents(event);
                    event = null;
                }
            }
            // local event
            try {
                // This block runs after the event is saved, for both success and error codes, and
                // its own failures are ignored so they never change the result. It posts when
                // event_info exists or count is above 0, so a count of 3 with no event_info posts
                // null.
                if (root.has("local_event")) {
                    int count = 0;
                    JsonObject localEventObj = root.get("local_event").getAsJsonObject();
                    JsonElement localEventCount = localEventObj.get("count");
                    if (localEventCount != null && localEventCount.isJsonPrimitive()) {
                        count = localEventCount.getAsInt();
                    }
                    JsonElement localEventInfo = localEventObj.get("event_info");
                    if (localEventInfo != null || count > 0) {
                        LocalEventBus.post(localEventInfo);
                    }
                }
            } catch (Exception e) {}
        } catch (Exception e) {
            e.getMessage();
            // Covers any parse, cast or parser failure in the block above.
            ex = new ObservableAdapter.RequestException(-1000, "G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i");
            if (event != null) {
                event.usedMs = System.currentTimeMillis() - startMs;
                event.success = 0;
                event.msg = e.getMessage();
                Stats.saveEvents(event);
                event = null;
            }
        }
        if (ex != null) {
            // The throw is delayed until after the local-event step so that step also runs for
            // error codes.
            throw ex;
        }
        return data;
    }

    /**
     * 解析分享口令正则
     */
    public final void extractCopyPatterns(JsonObject root) {
        // Each missing level returns early. Only data is checked to be an object; setting,
        // copy_command and patterns are cast directly, so a wrong type throws and parseResult
        // turns it into code -1000.
        if (!root.has("data") || !root.get("data").isJsonObject()) {
            return;
        }
        JsonObject data = root.getAsJsonObject("data");
        if (!data.has("setting")) {
            return;
        }
        JsonObject setting = data.getAsJsonObject("setting");
        if (!setting.has("copy_command")) {
            return;
        }
        JsonObject command = setting.getAsJsonObject("copy_command");
        if (!command.has("patterns")) {
            return;
        }
        JsonArray patterns = command.getAsJsonArray("patterns");
        String[] patternGroup = new String[patterns.size()];
        for (int i=0; i<patterns.size(); ++i) {
            // Each pattern element is read as a string, and an element that cannot be read that
            // way throws in the same manner.
            patternGroup[i] = patterns.get(i).getAsString();
        }
    }

}
