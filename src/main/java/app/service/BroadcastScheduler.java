/*
 * Callers go through schedule or one of its two pass-through aliases, which either broadcasts at
 * once or arms a one-shot alarm. onReceive then dispatches on the action string and hands the
 * application context to the matching job. Both reporting jobs build a DeviceInfo, send it with
 * CommunityApi.reportClientInfo, and share fillApplist for the package lists. The only state kept
 * between runs is the last app-list report time, stored in PrefsManager.
 */
package app.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.DeviceInfo;
import com.community.app.net.bean.RemoteConfig;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.community.util.CommunityApi;
import app.prefs2.PrefsManager;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's background jobs later: schedule sends the action to this receiver after a delay
 * (an alarm, so it also runs when no screen is open), and onReceive does the job of the action:
 * fetch the remote config, upload the device information, report the installed app list.
 */
public class BroadcastScheduler extends BroadcastReceiver {

    /**
     * These are the only actions onReceive handles; any other action, or none, is ignored. Each
     * action's string hashCode also serves as its alarm's request code.
     */
    public static final String ACTION_FETCH_REMOTE_CONFIG = "action.fetch_remote_config";
    public static final String ACTION_UPLOAD_DEVICE_INFO = "action.upload_device_info";
    public static final String ACTION_FETCH_REPORT_APL = "action.fetch_report_apl";

    /**
     * When the app list was last reported (ms); it is reported again after the remote config's
     * interval (seconds).
     */
    public static final String KEY_APPLIST_REPORT_TS = "key.applist_report_ts";

    /**
     * Sends action to this receiver after delayMs (0 or less: at once).
     */
    public static void schedule(Context context, String action, long delayMs) {
        Context appContext = context.getApplicationContext();
        // The intent is explicit, so only this receiver gets the action.
        Intent intent = new Intent(appContext, BroadcastScheduler.class);
        intent.setAction(action);
        // An immediate send arms no alarm and cancels none, so an alarm set earlier for the same
        // action still fires.
        if (delayMs <= 0) {
            appContext.sendBroadcast(intent);
            return;
        }
        // For a given action the request code and intent are the same each time, so the
        // PendingIntent matches the earlier one, and alarm.set replaces that action's pending
        // alarm. Rescheduling therefore moves the one alarm per action rather than adding a
        // second.
        PendingIntent pending = PendingIntent.getBroadcast(appContext, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime counts time spent asleep but does not wake the device. For example, a
        // delayMs of 60000 fires one minute of uptime later, or at the next wake if the device is
        // asleep then.
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pending);
    }

    /**
     * Same as schedule.
     */
    public static void scheduleAction(Context context, String action, long delayMs) {
        schedule(context, action, delayMs);
    }

    public static void scheduleBroadcast(Context context, String action, long delayMs) {
        schedule(context, action, delayMs);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constants are the receivers of equals, so a null action matches no branch.
        String action = intent.getAction();
        if (ACTION_FETCH_REMOTE_CONFIG.equals(action)) {
            RemoteConfigManager.getInstance().fetchRemoteConfig(context.getApplicationContext());
        } else if (ACTION_UPLOAD_DEVICE_INFO.equals(action)) {
            uploadDeviceInfo(context.getApplicationContext());
        } else if (ACTION_FETCH_REPORT_APL.equals(action)) {
            reportApplist(context.getApplicationContext());
        }
    }

    /**
     * Reports the device's screen, battery, memory, storage and emulator state; the app list only
     * when the app setting asks for it.
     */
    public static void uploadDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DeviceInfo.ScreenInfo screen = new DeviceInfo.ScreenInfo();
        screen.width = metrics.widthPixels;
        screen.height = metrics.heightPixels;
        info.screen = screen;

        // A null receiver only reads the last sticky battery broadcast and registers nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // A missing extra reads as -1 and leaves battery unset. For example, level 45 with
            // scale 100 gives 0.45.
            if (level >= 0 && scale > 0) {
                DeviceInfo.BatteryInfo batteryInfo = new DeviceInfo.BatteryInfo();
                batteryInfo.level = (float) level / scale;
                info.battery = batteryInfo;
            }
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            DeviceInfo.MemoryInfo memory = new DeviceInfo.MemoryInfo();
            // Total and available RAM are reported in bytes.
            memory.total = memoryInfo.totalMem;
            memory.free = memoryInfo.availMem;
            memory.unit = "B";
            info.memory = memory;
        }

        // Storage is that of the data partition, in bytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        DeviceInfo.StorageInfo.StorageItem inner = new DeviceInfo.StorageInfo.StorageItem();
        inner.total = statFs.getTotalBytes();
        inner.free = statFs.getAvailableBytes();
        inner.unit = "B";
        DeviceInfo.StorageInfo storage = new DeviceInfo.StorageInfo();
        storage.inner = inner;
        info.storage = storage;

        info.emulator = AppConstants.isEmulator;
        info.maybeEmulator = AppConstants.maybeEmulator;
        info.locationEnabled = AppUtils.isLocationEnabled(context);

        AppConfig.Setting setting = app.prefs.AppPrefs.getAppSetting();
        // The app list is added only when the stored setting and its reportStat exist and ask for
        // it.
        if (setting != null && setting.getReportStat() != null && setting.getReportStat().isApplist()) {
            fillApplist(context, info);
        }

        CommunityApi.reportClientInfo(info, null);
    }

    /**
     * Reports the installed apps when the remote config enables it and its interval has passed
     * since the last report.
     */
    public static void reportApplist(Context context) {
        RemoteConfig config = RemoteConfigManager2.getInstance(context).config;
        RemoteConfig.ApplistConfig applistConfig = config != null ? config.applistConfig : null;
        if (applistConfig == null || !applistConfig.enable) {
            return;
        }
        // The interval is in seconds, and zero or below uses the default. For example, 86400 needs
        // 86,400,000 ms to have passed. The first run reads last as 0, so it reports.
        long intervalSec = applistConfig.interval > 0 ? applistConfig.interval : RemoteConfig.ApplistConfig.DEFAULT_INTERVAL;
        long last = PrefsManager.getLong(KEY_APPLIST_REPORT_TS, 0L);
        long now = System.currentTimeMillis();
        // If the clock is set back before last, the difference is negative and nothing is sent
        // until the interval passes again.
        if (now - last < intervalSec * 1000L) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        fillApplist(context, info);
        CommunityApi.reportClientInfo(info, null);
        // The time is written after reportClientInfo returns; nothing here checks the report's
        // outcome.
        PrefsManager.putLong(KEY_APPLIST_REPORT_TS, now);
    }

    /**
     * Package names of the installed apps: those the user installed go to applist, the system's
     * to builtinApplist.
     */
    public static void fillApplist(Context context, DeviceInfo info) {
        List<String> user = new ArrayList<>();
        List<String> builtin = new ArrayList<>();
        // Flag 0 asks for no extra package details. On Android 11 and later, only packages visible
        // to this app are listed.
        for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = pkg.applicationInfo;
            // A package with no applicationInfo counts as user-installed.
            if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                builtin.add(pkg.packageName);
            } else {
                user.add(pkg.packageName);
            }
        }
        info.applist = user.toArray(new String[0]);
        info.builtinApplist = builtin.toArray(new String[0]);
    }
}
