/*
 * Static front for one process-wide Preferences backend chosen by PrefsMode. initialize must run
 * before any other call. Until then, string and object reads return null, primitive reads return
 * the caller's default, and writes are dropped without error. Calling initialize again with the
 * same mode keeps the existing instance; a different mode replaces it, and values are then read
 * through the new backend.
 */
package app.prefs2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class PrefsManager {
    public static final String TAG = "a";


    public static PrefsManager instance;

    public Preferences.PrefsMode mode;
    public Preferences prefs;

    public static void initialize(Context context, Preferences.PrefsMode mode) {
        // A call with the same mode leaves the existing instance and its backend untouched.
        if (instance != null && mode == instance.mode) {
            String message = getProcessName() + ", already initialized";
        } else {
            String message = getProcessName() + ", initialize with: " + mode.name();
            instance = new PrefsManager(context, mode);
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, which on Android holds the process name. Any
     * failure, including readLine returning null on an empty file, prints the trace and returns
     * null.
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public PrefsManager(Context context, Preferences.PrefsMode mode) {
        this.mode = mode;

        // MULTI_PROCESS uses the provider-backed store; any other mode, SINGLE_PROCESS included,
        // uses SharedPreferences in this process.
        if (mode == Preferences.PrefsMode.MULTI_PROCESS) {
            prefs = new MultiProcessPrefs(context);
        } else {
            prefs = new SinglePrefs(context);
        }
    }

    public static boolean isMultiProcessSupported() {
        // Defaults to true when the key is absent or the manager is not initialized.
        return getBoolean("key.support_multi_process_prefs", true);
    }


    public static boolean enableMultiProcess() {
        // Returns true even before initialization, because putBoolean then returns without
        // throwing.
        try {
            PrefsManager.putBoolean("key.support_multi_process_prefs", true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Unlike enableMultiProcess, this can also store false and does not catch exceptions.
     */
    public static void setMultiProcessSupported(boolean on) {
        putBoolean("key.support_multi_process_prefs", on);
    }

    /*
     * Delegated methods as below
     */
    public static String getString(String key, String defaultValue) {
        if (!isInitialized()) {
            return null;
        }

        return instance.prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (!isInitialized()) {
            return;
        }

        instance.prefs.putString(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        if (!isInitialized()) {
            return defaultValue;
        }

        return instance.prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (!isInitialized()) {
            return;
        }

        instance.prefs.putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        if (!isInitialized()) {
            return defaultValue;
        }

        return instance.prefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        if (!isInitialized()) {
            return;
        }

        instance.prefs.putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (!isInitialized()) {
            return defaultValue;
        }

        return instance.prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (!isInitialized()) {
            return;
        }

        instance.prefs.putBoolean(key, value);
    }

    public static void setObject(String key, Object object) {
        if (!isInitialized()) {
            return;
        }

        instance.prefs.setObject(key, object);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        if (!isInitialized()) {
            return null;
        }

        return instance.prefs.getObject(key, clazz);
    }
}
