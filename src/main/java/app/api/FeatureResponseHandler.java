/*
 * Adapts an HttpClient response to an ApiClient.Callback for InitResponse bodies. onResponse
 * parses the body with InitResponse.parser and passes the status code and the parsed object on,
 * while onError passes the exception through unchanged.
 */
package app.api;

import app.api.message.InitResponse;
import app.api.model.ApiResponse;
import app.http.HttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureResponseHandler implements HttpClient.ResponseListener {

    public final ApiClient.Callback callback;

    public FeatureResponseHandler(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "response");
            throw null;
        }
        // The body is parsed whatever the status code, so error bodies are parsed too. The cast
        // assumes the parser yields an InitResponse.
        InitResponse responseContent = (InitResponse) InitResponse.parser.parse(response.body);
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
