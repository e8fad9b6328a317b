package app.net.http;

/**
 * A failed request: the server's error code (or the local one) and its message.
 */
public class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "HttpError(code=" + code + ", message=" + message + ")";
    }
}
