/*
 * Runs the emulator check off the main thread and reports the answer as an in-app broadcast. run
 * calls isEmulator, which reads three system properties in turn and returns true at the first sign
 * of an emulator, then sends the boolean in a broadcast limited to the service's own package.
 */
package app.device.emulator.check;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.snail.device.jni.PropertiesGet;

/**
 * Worker of EmulatorCheckService: reads the device properties an emulator sets (through the
 * native property_get) and tells the splash screen the result (broadcast
 * com.xb.topnews.action.emulator_checked, extra com.xb.topnews.extra.is_emulator).
 */
public class EmulatorCheckThread extends Thread {

    public static final String ACTION_EMULATOR_CHECKED = "com.xb.topnews.action.emulator_checked";
    public static final String EXTRA_IS_EMULATOR = "com.xb.topnews.extra.is_emulator";

    public final Service service;

    public EmulatorCheckThread(Service service) {
        super("EmulatorCheck");
        this.service = service;
    }

    @Override
    public void run() {
        boolean emulator = isEmulator();
        // An interrupt that arrives during the check drops the result, so no broadcast goes out.
        if (isInterrupted()) {
            return;
        }
        Intent intent = new Intent(ACTION_EMULATOR_CHECKED);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(service.getPackageName());
        intent.putExtra(EXTRA_IS_EMULATOR, emulator);
        service.sendBroadcast(intent);
    }

    public static boolean isEmulator() {
        try {
            // The default "0" makes a missing property count as a real device.
            if ("1".equals(PropertiesGet.native_get("ro.kernel.qemu", "0"))) {
                return true;
            }
            String hardware = PropertiesGet.native_get("ro.hardware", "");
            if (contains(hardware, "goldfish") || contains(hardware, "ranchu") || contains(hardware, "vbox86")) {
                return true;
            }
            String model = PropertiesGet.native_get("ro.product.model", "");
            return contains(model, "Emulator") || contains(model, "Android SDK built for");
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            // no native property reader: nothing tells of an emulator
            return false;
        }
    }

    /**
     * A null or empty value never matches, so a missing property yields false.
     */
    private static boolean contains(String value, String part) {
        return !TextUtils.isEmpty(value) && value.contains(part);
    }
}
