/*
 * Holds temporary in-app settings in tempconfig_preferences.xml, chiefly whether video may play on
 * a non-Wifi network, plus generic int and remove helpers for the same file. One instance is
 * created lazily from the first context passed to getInstance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TempConfigStore {

    public static TempConfigStore instance;
    public Context context = null;

    public TempConfigStore(Context context) {
        this.context = context;
    }

    public static TempConfigStore getInstance(Context context){
        // Not synchronized; the first call's context is kept, and later ones are ignored.
        if(instance == null)
            instance = new TempConfigStore(context);

        return instance;
    }
    /********** 应用内临时设置相关SP Key **********/
    /**
     * 是否在非Wifi网络下播放视频
     */
    private static final String KEY_PLAY_VIDEO_MOBILE = "key.play_video_mobile";

    public void setPlayVideoMobile(boolean allow) {
        context.getSharedPreferences("tempconfig_preferences.xml", Context
                .MODE_PRIVATE).edit().putBoolean(KEY_PLAY_VIDEO_MOBILE, allow)
                .apply();
    }

    public boolean isPlayVideoMobile() {
        // False until setPlayVideoMobile stores a value, and false again after
        // resetPlayVideoMobile.
        return context.getSharedPreferences("tempconfig_preferences.xml", Context
                .MODE_PRIVATE).getBoolean
                (KEY_PLAY_VIDEO_MOBILE, false);
    }

    public void removeKey(String key) {
        context.getSharedPreferences("tempconfig_preferences.xml", Context.MODE_PRIVATE)
                .edit().remove
                (key).apply();
    }

    public Integer getInt(String key, Integer def) {
        return context.getSharedPreferences("tempconfig_preferences.xml", Context
                .MODE_PRIVATE).getInt(key, def);
    }

    public void putInt(String key, int value) {
        context.getSharedPreferences("tempconfig_preferences.xml", Context.MODE_PRIVATE)
                .edit().putInt(
                key, value).apply();
    }

    /**
     * 清除非Wifi网络播放设置
     */
    public void resetPlayVideoMobile(){
        // Keys listed here are removed through one editor and committed by a single apply, so
        // adding a key to the array clears it along with the rest.
        String[] keys = new String[1];
        keys[0] = KEY_PLAY_VIDEO_MOBILE;
        SharedPreferences.Editor editor = context.getSharedPreferences("tempconfig_preferences.xml", Context.MODE_PRIVATE).edit();
        for (String k : keys) {
            editor.remove(k);
        }
        editor.apply();
    }

}
