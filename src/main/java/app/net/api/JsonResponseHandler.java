/*
 * Turns HTTP responses into calls on a RequestCallback. parseNetworkResponse reads the body
 * through readBody, which also records the HTTP status; onResponse then parses that text as a JSON
 * object and routes on its integer ret field. Transport failures arrive in onError, which maps
 * cancellation, the recorded status and timeout messages to fixed negative codes. Subclasses may
 * override parseNetworkResponse or readBody to transform the body before onResponse sees it.
 */
package app.net.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.Logger;
import app.net.http.RequestCallback;
import app.net.http.ResponseParser;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Headers;

public class JsonResponseHandler<T> extends Callback {

    public ResponseParser<T> parser;
    public RequestCallback<T> callback;
    /**
     * Set only in readBody, so it stays 0 when no body was read and onError falls past the status
     * checks.
     */
    public int httpStatus;

    public JsonResponseHandler(ResponseParser<T> parser, RequestCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result, int respId) {

        String response = (String)result;
        try {
            JsonElement je = (new JsonParser()).parse(response);
            JsonObject jobj = je.getAsJsonObject();
            // A body that is not a JSON object, or lacks ret, throws and ends in the -1000 error
            // below.
            int ret = jobj.get("ret").getAsInt();

            // ret 0 is success; the parser runs only when a callback is present.
            if (ret == 0){
                if ( callback != null ){
                    T bean = parser.parse(je);
                    callback.onSuccess(bean);
                }
            }else {
                String user_msg = null;
                try {
                    // user_msg is optional: a missing or non-string value leaves the message null.
                    user_msg = jobj.get("user_msg").getAsString();
                } catch (Exception ignore) {}

                if (callback != null){
                    callback.onError(ret, user_msg);
                }
            }
        } catch (Exception ex) {
            Logger.newMessage("Exception:")
                    .append(ex.getMessage())
                    .toString();
            // Any exception here, including one thrown by the parser or by onSuccess, is reported
            // as -1000 with a fixed message.
            if ( callback != null ){
                callback.onError(-1000, "Gửi yêu cầu thất bại");
            }
        }
    }


    @Override
    public boolean validateResponse(Response response, int rspId) {
        Logger.newMessage("validateReponse: ")
                .append(response.request().url())
                .append(" ")
                .append(response.code())
                .append("\n")
                .append(response.headers())
                .toString();

        return super.validateResponse(response, rspId);
    }

    @Override
    public Object parseNetworkResponse(Response response, int respId) throws Exception {
        return readBody(response, respId);
    }

    @Override
    public void onAfter(int respId) {

    }

    @Override
    public void onBefore(Request request, int reqId) {
        System.currentTimeMillis();
    }

    @Override
    public void onError(Call call, Exception e, int reqId) {
        e.printStackTrace();
        if ( callback != null ){
            // Checked in order: cancellation, then 4xx as -1005, 5xx as -1002, a message
            // containing timeout as -1003, else -1001; e.g. status 503 gives -1002.
            if (call.isCanceled()) {
                callback.onError(-1004, "Gửi yêu cầu thất bại");
            } else if (httpStatus >= 400 && httpStatus < 500) {
                callback.onError(-1005, "Gửi yêu cầu thất bại");
            } else if (httpStatus >= 500 && httpStatus < 600) {
                callback.onError(-1002, "Gửi yêu cầu thất bại");
            } else if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
                callback.onError(-1003, "Gửi yêu cầu thất bại");
            } else {
                callback.onError(-1001, "Gửi yêu cầu thất bại");
            }

        }
    }

    public String readBody(Response response, int respId) throws IOException {
        // OkHttp lets a body be read only once, so this must be the single reader of a response.
        String body = response.body().string();
        httpStatus = response.code();

        Logger.newMessage("response: ")
                .append(response.request().url())
                .append(" ")
                .append(response.code())
                .append("\n")
                .append(response.headers())
                .append("\n")
                .append(body)
                .toString();

        Headers headers = response.headers();

        // Names are compared case-insensitively to log Set-Cookie values.
        for (String name : headers.names()) {
            if (name != null && TextUtils.equals(name.toLowerCase(), "set-cookie")) {
                String url = response.request().url().toString();
                List<String> cookies = headers.values(name);
                Logger.newMessage("set: ")
                        .append(url)
                        .append(", ")
                        .append(cookies.toString())
                        .toString();
            }
        }

        return body;
    }
}
