package lib.common.data.prefs.util;

import android.content.Context;

import app.util2.AppUtils;

/**
 * Objects kept as JSON files of the app (AppUtils.saveObject / readObject under the names the
 * purchase store uses).
 */
public class SettingsJson extends AppUtils {

    public static <T> T getObject(Context context, String fileName, Class<T> type) {
        return readObject(context, fileName, type);
    }
}
