package app.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the app and the recording SDK sent with its init request: the app's version name,
 * the SDK version and a user agent made of them and the device.
 */
public final class MetadataUtil {

    public static final MetadataUtil INSTANCE = new MetadataUtil();
    public static final MetadataUtil instance = INSTANCE;

    /** version of the recording SDK the app carries */
    private static final String SDK_VERSION = "1.7.0";

    private MetadataUtil() {
    }

    public String getVersionNameString() {
        Context context = ContextExtractor.appContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String userAgent() {
        Context context = ContextExtractor.appContext();
        String app = context != null ? context.getPackageName() : "app";
        return app + "/" + getVersionNameString() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ") recorder/" + SDK_VERSION;
    }
}
