package app.net.http;

/**
 * A RequestCallback whose failure comes as one HttpError (the code and message of onError).
 */
public interface HttpCallback<T> extends RequestCallback<T> {

    void onFailure(HttpError error);

    @Override
    default void onError(int retVal, String message) {
        onFailure(new HttpError(retVal, message));
    }
}
