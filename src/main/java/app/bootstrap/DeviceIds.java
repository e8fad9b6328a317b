/*
 * Reads device identifiers from the system on each call and caches nothing. Each method returns
 * null instead of throwing when a permission is missing or the system refuses.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers that DeviceInfoThread copies into the log fields. A value the system does not
 * give (missing permission, no telephony) is null.
 */
public class DeviceIds {

    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String serialNumber(Context context) {
        // From Android O the serial is read through Build.getSerial, which needs READ_PHONE_STATE.
        // Below O the Build.SERIAL field is returned with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return null;
            }
        }
        return Build.SERIAL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String imei(Context context) {
        // The permission is checked first, and the catch below still turns a refusal into null.
        if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device with no telephony service yields null here.
        if (telephony == null) {
            return null;
        }
        try {
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
