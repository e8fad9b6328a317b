package com.xb.jni;

import android.content.Context;

/**
 * The app's request signing and config key, in the native library xbencrypt (as AdsEncrypt):
 * sg signs an API request body (header "Sign"), ssg a stats upload body; k and getConfigKey give
 * the AES key/IV bytes of the encrypted requests and of the stored config.
 */
public class Encrypt {
    static {
        // Runs once when the class is first initialized; every native below needs this library
        // loaded.
        System.loadLibrary("xbencrypt");
    }

    public static native byte[] k(Context context);
    public static native byte[] getConfigKey(Context context);

    public static native String sg(Context context, String body);
    public static native String ssg(Context context, String body);
}
