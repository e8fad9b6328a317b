package app.ads;

/**
 * The ad networks the app shows native ads of, by their source names.
 */
public enum AdNetwork {
    FACEBOOK("facebook");

    public final String value;

    AdNetwork(String value) {
        this.value = value;
    }
}
