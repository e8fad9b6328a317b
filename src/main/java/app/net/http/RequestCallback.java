/*
 * A typed request's outcome: the parsed result on success, or a code and message on error.
 */
package app.net.http;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onError(int retVal, String message);

}
