/*
 * Stand-in for the device's native library property_get (com.snail.device.jni.PropertiesGet): the
 * JVM has no Android system properties, so this plain device answers every key with no value, that
 * is "" or the caller's default.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_snail_device_jni_PropertiesGet_native_1get__Ljava_lang_String_2(
        JNIEnv *env, jclass c, jstring key) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_snail_device_jni_PropertiesGet_native_1get__Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jclass c, jstring key, jstring defaultValue) {
    return defaultValue;
}
