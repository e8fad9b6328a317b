package app.util2.callback;

/**
 * The answer of an ad SDK request. The failure has two names (onError, onFailed); an implementor
 * overrides one of them.
 */
public interface ResultListener<T> {
    void onSuccess(T result);

    default void onError(int error, String message) {
        onFailed(error, message);
    }

    default void onFailed(int error, String message) {
        onError(error, message);
    }
}
