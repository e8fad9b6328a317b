/*
 * Tells whether foreground support is switched on by reading the boolean "key.support_foreground"
 * from the private preferences file "live_preferences.xml". A null context or a missing key gives
 * false.
 */
package app.keeplive;

import android.content.Context;
import android.content.SharedPreferences;

public class ForegroundSupport {

    public static ForegroundSupport instance;
    public Context context = null;

    public ForegroundSupport(Context context) {
        this.context = context;
    }


    public boolean supportsForeground() {
        if (context != null) {
            SharedPreferences prefs =
                    context.getSharedPreferences("live_preferences.xml", Context.MODE_PRIVATE);
            return prefs.getBoolean("key.support_foreground", false);
        }
        return false;
    }
}
