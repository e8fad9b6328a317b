package app.ads;

/**
 * Holds two mutable static strings, both starting empty.
 */
public class AdConstants {
    public static String prefix = "";
    public static String suffix = "";
    /**
     * The app's package name and version name, sent with the ad requests.
     */
    public static String clientName = "";
    public static String versionName = "";
}
