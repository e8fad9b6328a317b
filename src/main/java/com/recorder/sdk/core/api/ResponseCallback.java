package com.recorder.sdk.core.api;

import app.api.ApiClient;
import app.api.message.GeneralResponse;
import app.api.model.ApiResponse;
import app.http.HttpClient;

/**
 * Hands a recording API answer with a general body ({"ok": ..., "error": ..., "message": ...}) to
 * an ApiClient.Callback: the status and the parsed answer, or null when the body is not one.
 */
public final class ResponseCallback implements HttpClient.ResponseListener {
    public final ApiClient.Callback callback;

    public ResponseCallback(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Object parsed;
        try {
            parsed = new GeneralResponse.Parser(null).parse(response.body);
        } catch (Exception e) {
            // the parser rethrows a JSONException (checked) unwrapped
            parsed = null;
        }
        callback.onResult(response.code, parsed);
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }
}
