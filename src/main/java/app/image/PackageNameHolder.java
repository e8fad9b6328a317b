package app.image;

/**
 * The user agent the recording SDK sends (the same as MetadataUtil's: app, version, device, SDK).
 */
public final class PackageNameHolder {

    public static final PackageNameHolder INSTANCE = new PackageNameHolder();

    private PackageNameHolder() {
    }

    /** The version of the recording SDK (SessionStorage compares it with the last one it checked). */
    public static String sdkVersion() {
        return MetadataUtil.INSTANCE.getSdkVersion();
    }

    public String getUserAgent() {
        return MetadataUtil.INSTANCE.userAgent();
    }
}
