/*
 * Persists deferred deeplink analytics events, one per event source, in the
 * singleprocess_preferences.xml SharedPreferences file. addDeferredDeeplink writes each event as
 * Gson JSON, encrypted with AES/CBC/PKCS5Padding and Base64 encoded, under a key built from an
 * event prefix and the source name. It also keeps a separate count of stored sources.
 * getDeferredDeeplinks checks that count first, then scans every key with the event prefix,
 * decrypting and parsing each value. A third key family records, per source, whether the event was
 * reported.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.community.app.XApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xb.jni.Encrypt;
import com.xb.topnews.analytics.event.AnalyticsDeeplink;

import app.util.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeeplinkDeferStore {

    public static DeeplinkDeferStore instance;
    public Context context = null;

    public DeeplinkDeferStore(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the context given on the first call is kept, and later arguments are
     * ignored.
     */
    public static DeeplinkDeferStore getInstance(Context context){
        if(instance == null)
            instance = new DeeplinkDeferStore(context);

        return instance;
    }

    public void saveString(String key, String value) {
        // apply writes asynchronously; this and the other helpers open the same file by name on
        // each call.
        context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE)
                .edit().putString(
                key, value).apply();
    }

    public String getString(String key, String def) {
        return context.getSharedPreferences("singleprocess_preferences.xml", Context
                .MODE_PRIVATE).getString(key, def);
    }

    public Integer getInt(String key, Integer def) {
        return context.getSharedPreferences("singleprocess_preferences.xml", Context
                .MODE_PRIVATE).getInt(key, def);
    }

    public void putInt(String key, int value) {
        context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE)
                .edit().putInt(
                key, value).apply();
    }

    public void saveStringSet(String key, Set<String> values) {

        context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE)
                .edit().putStringSet(key, values)
                .apply();
    }

    public Set<String> getStringSet(String key, Set<String> values) {
        return context.getSharedPreferences("singleprocess_preferences.xml", Context
                .MODE_PRIVATE).getStringSet(key,
                values);
    }

    /**
     * The count key and the reported prefix do not start with this prefix, so the scan in
     * getDeferredDeeplinks skips them.
     */
    private static final String PREF_KEY_DEFER_DEEPLINK_PREFIX = "key.defer_deeplink_event";

    private static final String PREF_KEY_DEEPLINK_COUNT = "key.defer_deeplink_count";

    public void removeKey(String key) {
        context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE)
                .edit().remove
                (key).apply();
    }

    /**
     * 从Shared Preferences获取收集到的deeplink事件
     */
    public List<AnalyticsDeeplink> getDeferredDeeplinks() {
        List<AnalyticsDeeplink> result = new ArrayList<>();
        Integer size = getInt(PREF_KEY_DEEPLINK_COUNT, 0);
        // A count of zero or less ends here without reading the file, so entries present while the
        // count is 0 are not returned.
        if (size <= 0) {
            return result;
        }
        SharedPreferences prefs = context.getSharedPreferences("singleprocess_preferences" +
                ".xml", Context.MODE_PRIVATE);
        // Events are returned in this map's iteration order, which is not sorted.
        Map<String, ?> entries = prefs.getAll();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(PREF_KEY_DEFER_DEEPLINK_PREFIX)) {
                String value = getString(key, "");
                String decryptString = null;
                if (value != null) {
                    // Any crypto or Base64 failure, and any linkage error raised while calling
                    // Encrypt, is caught and leaves decryptString null, so that entry is skipped
                    // instead of failing the whole list.
                    try {
                        // 该密钥的长度决定了加密算法的位长，AES有三个唯一值：128位，192位，256位
                        byte[] aesKey = Encrypt.getConfigKey(XApplication.instance);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        // The IV is built from the same key bytes, so addDeferredDeeplink must do
                        // the same for the ciphertext to decrypt.
                        IvParameterSpec iv = new IvParameterSpec(aesKey);
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv); // 初始化解密器
                        byte[] bytes = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)); // 解密
                        if (bytes != null) {
                            // new String uses the default charset, which matches json.getBytes()
                            // in addDeferredDeeplink.
                            decryptString = new String(bytes);
                        }
                    } catch (UnsatisfiedLinkError | NoClassDefFoundError ignored) {
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                Gson gson = new Gson();
                AnalyticsDeeplink event = null;
                // Malformed JSON is ignored the same way, so only entries that both decrypt and
                // parse reach the result.
                if (decryptString != null) {
                    try {
                        event = gson.fromJson(decryptString, AnalyticsDeeplink.class);
                    } catch (JsonSyntaxException ignored) {
                    }
                }
                if (event != null) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    /**
     * 向Shared Preferences中添加收集到的deeplink事件
     */
    public void addDeferredDeeplink(AnalyticsDeeplink event) {
        String key = Logger.newBuilder(PREF_KEY_DEFER_DEEPLINK_PREFIX).append(event.source.name
                ()).toString();
        // The count grows only for a new source key; for example, adding sources A and B gives 2,
        // and adding A again overwrites its entry and leaves 2.
        if (!context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).contains(key)) {
            Integer count = getInt(PREF_KEY_DEEPLINK_COUNT, 0);
            putInt(PREF_KEY_DEEPLINK_COUNT, count + 1);
        }
        Gson gson = new Gson();
        String json = gson.toJson(event);
        String finalJson = null;
        if (json != null) {
            try {
                // 该密钥的长度决定了加密算法的位长，AES有三个唯一值：128位，192位，256位
                byte[] aesKey = Encrypt.getConfigKey(XApplication.instance);
                SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Uses the same key-derived IV as getDeferredDeeplinks, and getBytes below uses
                // the default charset, so both sides must stay in step.
                IvParameterSpec iv = new IvParameterSpec(aesKey);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv); // 初始化加密器
                byte[] bytes = cipher.doFinal(json.getBytes()); // 加密
                if (bytes != null) {
                    finalJson = Base64.encodeToString(bytes, Base64.NO_WRAP);
                }
            } catch (UnsatisfiedLinkError | NoClassDefFoundError ignored) {
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // When encryption fails, finalJson is null, and SharedPreferences treats putString with
        // null as removing the key.
        saveString(key, finalJson);
    }

    /**
     * 从Shared Preferences中移除deeplink事件
     */
    public void removeDeferredDeeplink(AnalyticsDeeplink event) {
        removeKey(Logger.newBuilder(PREF_KEY_DEFER_DEEPLINK_PREFIX).append(event.source.name()).toString());
        // Decrements whether or not the key existed, and is clamped so a count of 0 stays 0.
        putInt(PREF_KEY_DEEPLINK_COUNT, Math.max(getInt
                (PREF_KEY_DEEPLINK_COUNT, 0) - 1, 0));
    }

    /**
     * 设置当前deeplink事件为已上报
     */
    public void setDeeplinkReported(AnalyticsDeeplink event, boolean value) {
        // Reported flags use their own prefix and are neither counted nor touched by
        // removeDeferredDeeplink, so a flag stays after its event is removed.
        String key = Logger.newBuilder(PREF_KEY_DEFER_DEEPLINK_REPORT_PREFIX).append(event
                .source.name()).toString();
        context.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).edit().putBoolean(
                key, value).apply();
    }

    public boolean isDeeplinkReported(AnalyticsDeeplink event) {
        String key = Logger.newBuilder(PREF_KEY_DEFER_DEEPLINK_REPORT_PREFIX).append(event
                .source.name()).toString();
        // False until setDeeplinkReported stores a value for this source.
        return context.getSharedPreferences("singleprocess_preferences.xml", Context
                .MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * deeplink上报完成标记
     */
    private static final String PREF_KEY_DEFER_DEEPLINK_REPORT_PREFIX = "key" +
            ".defer_deeplink_reported";
}
