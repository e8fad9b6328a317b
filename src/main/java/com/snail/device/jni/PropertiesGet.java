/*
 * Static native string lookups from the property_get library, which is loaded when the class first
 * initializes.
 */
package com.snail.device.jni;

public class PropertiesGet {
    static {
        System.loadLibrary("property_get");
    }

    public static native String native_get(String supperKey);

    public static native String native_get(String supperKey, String defaultValue);
}
