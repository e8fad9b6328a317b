/*
 * check posts a self-rescheduling poll on the main-thread handler; a poll that finds the package
 * records the order and stops, otherwise it reposts until its count runs out.
 */
package app.ads.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;

/**
 * After a click on an install ad: looks freq times, timeout seconds apart, whether the advertised
 * package got installed, and keeps the orders whose app was installed (order id -> package).
 */
public class InstallChecker {
    public static InstallChecker instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map<String, String> installed = new HashMap<>();

    public InstallChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void check(final String orderId, final String packageName, final long timeout, final int freq) {
        // An empty package name or a non-positive freq schedules nothing.
        if (TextUtils.isEmpty(packageName) || freq <= 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            // Each call gets its own countdown, so two checks for one order poll independently.
            int left = freq;

            @Override
            public void run() {
                if (isInstalled(packageName)) {
                    installed.put(orderId, packageName);
                    Logger.message("ad app installed: ").append(packageName).toString();
                    return;
                }
                if (--left > 0) {
                    // Timeouts below 1 are raised to 1 s; with freq 3 and timeout 5 the checks run
                    // at 5, 10 and 15 s, then stop.
                    handler.postDelayed(this, Math.max(1, timeout) * 1000L);
                }
            }
        }, Math.max(1, timeout) * 1000L);
    }

    public boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
