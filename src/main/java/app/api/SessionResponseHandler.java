/*
 * Adapts an HttpClient response to an ApiClient.Callback for GeneralResponse bodies. onResponse
 * parses the body with GeneralResponse.parser and forwards the status code with the parsed object,
 * while onError hands the exception over unchanged.
 */
package app.api;

import app.api.message.GeneralResponse;
import app.api.model.ApiResponse;
import app.http.HttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class SessionResponseHandler implements HttpClient.ResponseListener {

    public final ApiClient.Callback callback;

    public SessionResponseHandler(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "response");
            throw null;
        }
        // The body is parsed whatever the status code, so error responses also reach the callback
        // as parsed objects. The cast assumes the parser returns a GeneralResponse.
        GeneralResponse responseContent = (GeneralResponse) GeneralResponse.parser.parse(response.body);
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
