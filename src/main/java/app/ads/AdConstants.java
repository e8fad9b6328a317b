package app.ads;

/**
 * Holds two mutable static strings, both starting empty.
 */
public class AdConstants {
    public static String prefix = "";
    public static String suffix = "";
}
