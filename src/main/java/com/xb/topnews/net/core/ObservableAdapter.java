package com.xb.topnews.net.core;

/**
 * Requests run as Rx observables (see app.net.http.RequestSubscriber); a request that the server
 * answers with an error code, or that cannot be sent, fails the observable with RequestException.
 */
public final class ObservableAdapter {

    private ObservableAdapter() {
    }

    /**
     * A failed request: the server's error code (or a negative local code: -1000 bad answer,
     * -1001 and -1004 not sent) and the message for the user. code, errorCode and status hold the
     * same value.
     */
    public static class RequestException extends RuntimeException {
        public final int code;
        public final int errorCode;
        public final int status;

        public RequestException(int code, String message) {
            super(message);
            this.code = code;
            this.errorCode = code;
            this.status = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "RequestException(code=" + code + ", message=" + getMessage() + ")";
        }
    }
}
