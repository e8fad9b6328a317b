/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2:rxpermissions 0.9.4/0.9.5 and
 * com.github.tbruyelle:rxpermissions are not on Maven Central): runtime permission requests as an
 * RxJava Observable of Permission results. Written from the app's calls (new RxPermissions(activity),
 * requestEach(...), Permission.granted / shouldShowRequestPermissionRationale).
 */
package com.tbruyelle.rxpermissions2;

/** The outcome of one permission request. */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the user denied without "never ask again", so asking again can show the dialog. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
