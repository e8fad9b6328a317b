/*
 * Wraps the WebView cookie store behind a lazily created shared instance. Every method catches and
 * prints exceptions, so a failure leaves cookies unchanged or makes getCookie return null. flush
 * uses CookieSyncManager below API 21 and CookieManager.flush from API 21 on.
 */
package app.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {
    public static CookieHelper instance;

    public static CookieHelper getInstance() {
        if (instance == null) {
            instance = new CookieHelper();
        }
        return instance;
    }

    public void flush() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager cm = CookieManager.getInstance();
                cm.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCookie(String url) {
        try {
            CookieManager cm = CookieManager.getInstance();
            String oldCookie = cm.getCookie(url);
            return oldCookie;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers cannot tell a failure apart from a URL that
        // has no cookies.
        return null;
    }

    public void setCookie(String url, String value) {
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.setCookie(url, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
