package app.util;

/**
 * The monitor that AppUtils.getAppVersionName and getAppLabel hold (as AppInfoLock.class) while
 * they read the package info, so the two lookups never run at once.
 */
public final class AppInfoLock {
    private AppInfoLock() {
    }
}
