/*
 * A request callback that adds a failure callback carrying a request id.
 */
package app.net.http;

public interface ExtendedRequestCallback<T> extends RequestCallback<T> {
    void onFailure(int retVal, String message, String requestId);
}
