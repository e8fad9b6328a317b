package app.ads.core;

/**
 * What an ad reports to its listener with a failure: a code and a message.
 */
public class AdEvent {
    /**
     * A pooled ad that failed and aged out unused.
     */
    public static final AdEvent EXPIRED = new AdEvent(-2, "expired");

    public final int errorCode;
    public final String errorMessage;

    public AdEvent(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AdEvent(" + errorCode + ", " + errorMessage + ")";
    }
}
