/*
 * Immutable code-and-message pair describing why an ad request failed, with shared constants for
 * timeout, invalid, no fill and two request-limit cases; toString formats both fields through the
 * Logger builder.
 */
package ad.error;

import app.util.Logger;

/**
 * Error message for ad.
 */
public class AdError {

    public final int code;
    public final String message;

    public static final AdError TIMEOUT = new AdError(5000, "Ad timeout");
    public static final AdError INVALID = new AdError(5001, "Ad invalid");
    public static final AdError NOT_FILL = new AdError(5002, "Not fill");
    public static final AdError NO_MORE_TRY = new AdError(101, "no_more_try");
    public static final AdError REQ_INTERVAL = new AdError(102, "req_interval_time");

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Yields text such as "code: 5000, message: Ad timeout" for the TIMEOUT constant.
        return Logger.start("code: ").append(code)
                .append(", message: ").append(message)
                .toString();
    }
}
