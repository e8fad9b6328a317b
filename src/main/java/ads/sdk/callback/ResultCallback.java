/*
 * Receives one request's outcome: a typed result, or an error code and message.
 */
package ads.sdk.callback;

public interface ResultCallback<T> {

	void onSuccess(T result);

	void onError(int error, String message);

}
