/*
 * Adapts an HttpClient response to an ApiClient.Callback without reading the body. onResponse
 * reports only the status code with null content, and onError forwards the exception.
 * ApiClient.sendRequest uses it.
 */
package app.api;

import app.api.model.ApiResponse;
import app.http.HttpClient;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyResponseHandler implements HttpClient.ResponseListener {

    public final ApiClient.Callback callback;

    public EmptyResponseHandler(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(null, "response");
            throw null;
        }
        // Content is always null, so a ListenerCallbackAdapter behind this handler calls onFailure
        // even for a 200.
        this.callback.onResult(response.code, null);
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
