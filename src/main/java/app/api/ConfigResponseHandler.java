/*
 * Adapts an HttpClient response to an ApiClient.Callback for CheckResponse bodies. onResponse
 * parses the body with CheckResponse.parser and passes the status code and the parsed object on,
 * while onError passes the exception through unchanged.
 */
package app.api;

import app.api.message.CheckResponse;
import app.api.model.ApiResponse;
import app.http.HttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigResponseHandler implements HttpClient.ResponseListener {
    public final ApiClient.Callback callback;

    public ConfigResponseHandler(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "response");
            throw null;
        }
        // The body is parsed whatever the status code, so error bodies are parsed too. The cast
        // assumes the parser yields a CheckResponse.
        CheckResponse responseContent = (CheckResponse) CheckResponse.parser.parse(response.body);
        this.callback.onResult(response.code, responseContent);
    }

    @Override
    public void onError(Exception exception) {
        if (exception == null) {
            Intrinsics.checkParameterIsNotNull(null, "exception");
            throw null;
        }
        this.callback.onError(exception);
    }
}
