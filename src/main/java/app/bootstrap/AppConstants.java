package app.bootstrap;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Process-wide values: the device and install facts sent with registration, config and stats
 * requests (filled by init at start, the device ids by DeviceInfoThread), and the state handed
 * between screens (session, the board to enter after login, a link waiting for the main tabs).
 * <p>
 * Some values are read under two names (DID and did, OPERATOR and operator ...); init and the
 * writers set both.
 */
public class AppConstants {

    public static final String CLIENT_OS = "android";
    public static final String clientOs = CLIENT_OS;
    public static final String CLIENT = "community";
    public static final String client = CLIENT;

    /**
     * Whether the device is rooted (a su binary found).
     */
    public static boolean root;

    public static String language;
    public static String country;
    public static String timezone;
    public static String osVersion = Build.VERSION.RELEASE;
    /**
     * Screen size as "width*height" in pixels.
     */
    public static String displayWh;

    public static String operator;
    public static String OPERATOR;
    public static String operatorName;
    public static String OPERATOR_NAME;

    /**
     * The store that installed the app; null when installed by other means.
     */
    public static String installer;
    public static String installerPackage;
    public static String installerPackageName;
    public static String installedAppMd5;

    public static String androidId;
    public static String serialNumber;
    public static String imei;
    public static String oaid;
    public static String mac;

    /**
     * isEmulator comes from the emulator check service; maybeEmulator from the build properties.
     */
    public static boolean isEmulator;
    public static boolean emulator;
    public static boolean maybeEmulator;

    public static boolean preinstall;
    public static String preChannel;
    public static String deviceAfChannel;

    public static String did;
    public static String DID;
    public static String deviceId;
    public static String sessionId;

    /**
     * The board (and deep link) to open after login, from the login result or the deeplink report.
     */
    public static long enterBaId;
    public static long ENTER_BA_ID;
    public static String enterDp;
    public static String ENTER_DP;
    public static long pendingBaId;
    /**
     * A link that waits until the main tabs are shown (and the user logged in).
     */
    public static String pendingUrl;

    public static boolean firstLogin;
    public static boolean isFirstLogin;
    public static long firstLoginTime;
    public static boolean needSetNickname;

    /**
     * Limits handed to the photo picker (max count, max width, max height); 0 keeps the picker's
     * own limits.
     */
    public static int pickerPrimaryOption;
    public static int pickerSecondaryOption;
    public static int pickerTertiaryOption;

    /**
     * Novice guides (masks pointing at new features) are shown.
     */
    public static boolean showGuide = true;
    public static boolean noviceGuideEnabled = true;

    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};

    /**
     * Reads the device and install facts once, at application start.
     */
    public static void init(Context context) {
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        timezone = TimeZone.getDefault().getID();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWh = metrics.widthPixels + "*" + metrics.heightPixels;

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            operator = OPERATOR = telephony.getNetworkOperator();
            operatorName = OPERATOR_NAME = telephony.getNetworkOperatorName();
        }

        installer = installerPackage = installerPackageName =
                context.getPackageManager().getInstallerPackageName(context.getPackageName());

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        root = isRooted();
        maybeEmulator = isEmulatorBuild();
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The build properties that emulators carry.
     */
    public static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
