/*
 * Provides a lazily created shared instance that checks whether Smartlook may run, based on stored
 * app settings.
 */
package app.smartlook;

import android.os.Build;

import com.community.app.net.bean.AppConfig;

import app.prefs.AppPrefs;

public class SmartlookChecker {

    public static SmartlookChecker instance;

    public static SmartlookChecker getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls get the same instance.
        synchronized (SmartlookChecker.class) {
            if (instance == null)
                instance = new SmartlookChecker();
        }
        return instance;
    }

    public void init() {
        // The returned flag is not kept.
        isSmartlookAllowed();
    }

    /**
     * Checks the SDK setting for Smartlook; currently always returns false.
     *
     * @return boolean
     */
    public final boolean isSmartlookAllowed() {

        AppConfig.Setting setting = AppPrefs.getAppSetting();

        AppConfig.Setting.SDK sdk = null;
        if (setting != null) {
            sdk = setting.getSdk();
        }

        // A setting whose SDK block turns Smartlook off returns false. Missing settings or a
        // missing SDK block fall through to the API level check, which rejects every level other
        // than 24.
        if (sdk != null && !sdk.isSmartlook()) {
            return false;
        }
        if (Build.VERSION.SDK_INT != 24) {
            return false;
        }

        return false;
    }
}
