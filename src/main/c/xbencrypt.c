/*
 * The app's native library xbencrypt (com.xb.jni.Encrypt and com.xb.jni.AdsEncrypt): request
 * signing and the AES key of the encrypted requests and stored config. A signature is the
 * lower-case hex MD5 of the signing secret followed by the signed text; the API stand-in server
 * (stubs/server, Crypto) checks it with the same secret.
 */
#include <jni.h>
#include <string.h>

static const char SIGN_SECRET[] = "xb-community-stand-in-sign";
static const char AES_KEY[] = "xbStandInAesKey1";

static jstring md5_hex(JNIEnv *env, jbyteArray data) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, md,
            (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    jbyteArray sum = (jbyteArray) (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, md, "digest", "([B)[B"), data);
    jbyte bytes[16];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, bytes);
    char hex[33];
    for (int i = 0; i < 16; i++) {
        static const char digits[] = "0123456789abcdef";
        hex[2 * i] = digits[(bytes[i] >> 4) & 0xf];
        hex[2 * i + 1] = digits[bytes[i] & 0xf];
    }
    hex[32] = 0;
    return (*env)->NewStringUTF(env, hex);
}

/* MD5 of SIGN_SECRET + text, text taken as UTF-8. */
static jstring sign(JNIEnv *env, jstring text) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jstring full = (jstring) (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, SIGN_SECRET),
            (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;"),
            text == NULL ? (*env)->NewStringUTF(env, "") : text);
    jbyteArray utf8 = (jbyteArray) (*env)->CallObjectMethod(env, full,
            (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    return md5_hex(env, utf8);
}

static jbyteArray key(JNIEnv *env) {
    jsize n = (jsize) strlen(AES_KEY);
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) AES_KEY);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_xb_jni_Encrypt_k(JNIEnv *env, jclass c, jobject ctx) { return key(env); }
JNIEXPORT jbyteArray JNICALL Java_com_xb_jni_Encrypt_getConfigKey(JNIEnv *env, jclass c, jobject ctx) { return key(env); }
JNIEXPORT jstring JNICALL Java_com_xb_jni_Encrypt_sg(JNIEnv *env, jclass c, jobject ctx, jstring body) { return sign(env, body); }
JNIEXPORT jstring JNICALL Java_com_xb_jni_Encrypt_ssg(JNIEnv *env, jclass c, jobject ctx, jstring body) { return sign(env, body); }

JNIEXPORT jbyteArray JNICALL Java_com_xb_jni_AdsEncrypt_k(JNIEnv *env, jclass c, jobject ctx) { return key(env); }
JNIEXPORT jbyteArray JNICALL Java_com_xb_jni_AdsEncrypt_getConfigKey(JNIEnv *env, jclass c, jobject ctx) { return key(env); }
JNIEXPORT jstring JNICALL Java_com_xb_jni_AdsEncrypt_signParams(JNIEnv *env, jclass c, jobject ctx, jstring params) { return sign(env, params); }

/* names[i]=values[i] joined with '&', then signed. */
JNIEXPORT jstring JNICALL Java_com_xb_jni_AdsEncrypt_signUrlParams(JNIEnv *env, jclass c, jobject ctx,
        jobjectArray names, jobjectArray values) {
    jclass sbClass = (*env)->FindClass(env, "java/lang/StringBuilder");
    jobject sb = (*env)->NewObject(env, sbClass, (*env)->GetMethodID(env, sbClass, "<init>", "()V"));
    jmethodID append = (*env)->GetMethodID(env, sbClass, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jsize n = names == NULL ? 0 : (*env)->GetArrayLength(env, names);
    for (jsize i = 0; i < n; i++) {
        if (i > 0) (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "&"));
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectArrayElement(env, names, i));
        (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "="));
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectArrayElement(env, values, i));
    }
    jstring joined = (jstring) (*env)->CallObjectMethod(env, sb,
            (*env)->GetMethodID(env, sbClass, "toString", "()Ljava/lang/String;"));
    return sign(env, joined);
}
