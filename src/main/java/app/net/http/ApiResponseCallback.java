/*
 * Turns an OkHttp response for an app API call into a callback result and a timing record.
 * onBefore must run first, because it creates the RequestEvent that every later step writes to.
 * readBody then records the status and passes Set-Cookie values on. onResponse parses the body,
 * applies user fields, and sends a zero "code" to onSuccess and any other code to onError or
 * onFailure. Transport failures go through onError instead, which maps them to negative codes.
 * Each outcome ends by saving the event through Stats.saveEvents.
 */
package app.net.http;

import android.text.TextUtils;

import com.community.app.XApplication;
import com.community.app.statsevent.RequestEvent;
import com.facebook.login.LoginManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import app.http.lib.base.callback.BaseCallback;
import app.util2.AppUtils;
import app.localevent.LocalEventBus;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.event.LoginEvent;
import app.prefs.AppPrefs;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class ApiResponseCallback<T> extends BaseCallback {
    /**
     * Used only when callback is non-null and the body's code is 0.
     */
    public ResponseParser<T> parser;
    public RequestCallback<T> callback;

    /**
     * Created in onBefore and dereferenced by every later callback, so it is null until the
     * request starts.
     */
    public RequestEvent event;
    public long startTime;
    /**
     * Copied into event.request by onBefore, so it must be set before the request starts;
     * successful events clear it before saving.
     */
    public String requestTag;
    /** The request body before encryption (postEncryptedRequest sets it). */
    public String requestBody;

    public ApiResponseCallback(ResponseParser<T> parser, RequestCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onBefore(Request request, int id) {
        startTime = System.currentTimeMillis();
        int networkType = AppUtils.getNetworkType(XApplication.instance);
        event = new RequestEvent(request.url().toString(), networkType);
        event.request = requestTag;
    }

    @Override
    public boolean validateResponse(Response response, int id) {
        // Stored here so that onError, which classifies failures by this status, has it even if
        // readBody never runs.
        event.statusCode = response.code();
        String hostAddr = response.headers().get("Interceptor-Host-Address");
        // Null when the response lacks the header.
        event.hostAddress = hostAddr == null ? null : hostAddr;

        new StringBuilder("validateReponse: ")
            .append(response.request().url().uri()).append(" ").append(response.code()).append("\n")
            .append(response.headers()).toString();

        return super.validateResponse(response, id);
    }

    @Override
    public String readBody(Response response, int id) throws IOException {
        event.statusCode = response.code();
        // An OkHttp body can be read only once, so every later step uses the string returned here.
        String body = response.body().string();

        new StringBuilder("response: ")
            .append(response.request().url().uri()).append(" ").append(response.code()).append("\n")
            .append(response.headers()).append("\n")
            .append(body).toString();

            Headers headers = response.headers();
            for (String name : headers.names()) {
                // Names are compared in lower case, so any capitalization of Set-Cookie matches.
                if (name != null && TextUtils.equals(name.toLowerCase(), "set-cookie")) {
                    String url = response.request().url().uri().toString();
                    List<String> values;

                    // values(name) returns every Set-Cookie line, not just the last one.
                    values = headers.values(name);
                    new StringBuilder().append("set: ").append(url).append(", ")
                            .append(values.toString())
                            .toString();

                    // Hands the request URL and all of its Set-Cookie values to
                    // XApplication.matchesFilter.
                    XApplication.instance.matchesFilter(url, values);
                }
            }

        return body;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        // Calls this.readBody, so a subclass override of readBody also changes the string
        // onResponse receives.
        return this.readBody(response, id);
    }

    @Override
    public void onResponse(Object data, int id) {
        String body = (String) data;
        event.response = body;

        JsonObject jo;
        // Any of these throws go to the catch below and report -1000: a body that is not a JSON
        // object, a missing or non-numeric code, or a bad user_id or jacket_id.
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(body);

            jo = je.getAsJsonObject();
            // Runs before the code check, so user fields are applied for error responses too.
            applyUserFields(jo);

            int code = jo.get("code").getAsInt();
            event.code = code;
            if (code == 0) {
                if (callback != null) {
                    // The parser runs only when there is a callback. An exception from parse, or
                    // from onSuccess itself, also lands in the catch below, which then calls
                    // onError with -1000.
                    T obj = parser.parse(je);
                    callback.onSuccess(obj);
                }

                event.usedMs = System.currentTimeMillis() - startTime;
                event.success = 1;
                // The request and response text is dropped from successful events but kept on
                // failed ones.
                event.request = null;
                event.response = null;
                Stats.saveEvents(new StatsEvent[]{event});
            } else {
                String userMsg;
                try {
                    // A missing or non-string user_msg leaves userMsg null instead of failing the
                    // response.
                    userMsg = jo.get("user_msg").getAsString();
                } catch (Exception e) {
                    userMsg = null;
                }

                // Callbacks of the extended type receive the raw body as well as the code and
                // message.
                if (callback instanceof ExtendedRequestCallback) {
                    ((ExtendedRequestCallback<T>) callback).onFailure(code, userMsg, body);
                } else if (callback != null) {
                    callback.onError(code, userMsg);
                }

                event.usedMs = System.currentTimeMillis() - startTime;
                event.success = 0;
                // For example, a body with code 7 is logged with msg "ret=7".
                event.msg = "ret=" + code;
                Stats.saveEvents(new StatsEvent[]{event});
            }

        } catch (Exception e) {
            if (callback != null) {
                // Sends a fixed user-facing failure message with code -1000.
                callback.onError(-1000, "Gửi yêu cầu thất bại");
            }

            event.usedMs = System.currentTimeMillis() - startTime;
            event.success = 0;
            event.msg = e.getMessage();
            Stats.saveEvents(new StatsEvent[]{event});
            // Returning here means local_event is handled only after the body parsed and the
            // callback ran.
            return;
        }

        try {
            // Runs for success and error codes alike. Its own failures are swallowed, so they
            // cannot affect the callback already delivered.
            if (jo.has("local_event")) {
                JsonObject localEvent = jo.get("local_event").getAsJsonObject();
                JsonElement countNode = localEvent.get("count");
                int count = 0;
                if (countNode != null && countNode.isJsonPrimitive()) {
                    count = countNode.getAsInt();
                }

                JsonElement eventInfo = localEvent.get("event_info");
                // Posts when event_info exists or count is positive. For example, {"count":2} with
                // no event_info posts null.
                if (eventInfo != null || count > 0) {
                    LocalEventBus.post(eventInfo);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        e.getMessage();
        e.getCause();

        if (event.url.contains("remote_config")) {
            new StringBuilder("onError: ").append(e.getMessage()).append(", callback: ").append(callback != null).toString();
        }

        // The checks run in order, so a cancelled call reports -1004 whatever its status. A 503
        // gives -1002, and a failure with no error status whose message mentions "timeout" gives
        // -1003.
        if (callback != null) {
            if (call.isCanceled()) {
                callback.onError(-1004, "Gửi yêu cầu thất bại");
            } else if (event.statusCode >= 400 && event.statusCode < 500) {
                callback.onError(-1005, "Gửi yêu cầu thất bại");
            } else if (event.statusCode >= 500 && event.statusCode < 600) {
                callback.onError(-1002, "Gửi yêu cầu thất bại");
            } else if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
                callback.onError(-1003, "Gửi yêu cầu thất bại");
            } else {
                callback.onError(-1001, "Gửi yêu cầu thất bại");
            }
        }

        event.usedMs = System.currentTimeMillis() - startTime;
        event.success = 0;
        event.msg = e.getMessage();
        Stats.saveEvents(new StatsEvent[]{event});
    }

    @Override
    public void onAfter(int id) {
    }

    /**
     * Public and final, so subclasses keep this handling; onResponse calls it on every body that
     * parses.
     */
    public final void applyUserFields(JsonObject jo) {
        if (jo.has("user_id")) {
            // getAsLong throws on a non-numeric value, which onResponse reports as -1000.
            long uid = jo.get("user_id").getAsLong();
            AppPrefs.setUid(uid);
        }

        if (jo.has("jacket_id")) {
            long jid = jo.get("jacket_id").getAsLong();
            AppPrefs.setJacketId(jid);
        }

        // A login token in the response clears the stored session
        if (jo.has("login_token")) {
            AppPrefs.setLoginToken(null);
            AppPrefs.setLoginUser(null);
            LoginManager.getInstance().logOut();

            // Posts a LoginEvent holding null on the default EventBus after the stored token, user
            // and Facebook session are cleared.
            EventBus.getDefault().post(new LoginEvent(null));
        }
    }
}
