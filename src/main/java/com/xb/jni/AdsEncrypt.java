/*
 * Native methods from the xbencrypt library, loaded at class initialization. Each takes a Context
 * and returns byte arrays, a string built from a parameter string or from parallel name and value
 * arrays, or a boolean.
 */
package com.xb.jni;

import android.content.Context;

public class AdsEncrypt {
    static {
        System.loadLibrary("xbencrypt");
    }

    public static native byte[] k(Context context);
    public static native byte[] getConfigKey(Context context);

    public static native String signParams(Context context, String params);
    public static native String signUrlParams(Context context, String[] names, String[] values);

    public static native boolean verifyAPK(Context context);
}
