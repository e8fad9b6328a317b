/*
 * Turns the status-and-content calls of ApiClient.Callback into a plain success or failure signal
 * for a ResultListener. Success needs a 200 with a parsed response whose ok flag is set, and any
 * thrown error maps to onFailure.
 */
package app.api;

import app.api.message.ResponseBase;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerCallbackAdapter<T extends ResponseBase> implements ApiClient.Callback {

    public final ResultListener<T> listener;

    public ListenerCallbackAdapter(ResultListener<T> listener) {
        if (listener == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        this.listener = listener;
    }

    @Override
    public void onResult(int statusCode, Object parsed) {
        T response = (T) parsed;
        // For example, a 200 with ok true calls onResponse. A 200 with ok false, a 500 with any
        // body, or null content all call onFailure. Content that is not a ResponseBase fails the
        // cast above with a ClassCastException.
        if (statusCode == 200 && (response != null) && response.ok) {
            listener.onResponse(response);
        } else {
            listener.onFailure();
        }
    }

    @Override
    public void onError(Exception exception) {
        if (exception == null) {
            Intrinsics.checkParameterIsNotNull(null, "exception");
            throw null;
        }
        listener.onFailure();
    }

    public interface ResultListener<T> {
        void onResponse(T responseContent);

        void onFailure();
    }
}
