/*
 * Gives static get and set methods over named PrefsManager keys for login state, ids, counters,
 * flags and settings, each read passing the default used when nothing is stored. The login user,
 * the app setting and three ids are cached in static fields on first read. Later reads return the
 * field without going back to PrefsManager, so only setters that also assign the field
 * (setLoginUser, setAppSetting) keep a cache current. setLoginUser also writes the uid and jacket
 * id, and getCurrentIdentity matches the saved jacket list against that jacket id.
 */
package app.prefs;

import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;

import app.prefs2.PrefsManager;
import app.smartlook.SmartlookChecker;

public class AppPrefs extends PrefsManager {

    /**
     * Every member is static, so no instance is needed; the constructor passes nulls to
     * PrefsManager.
     */
    protected AppPrefs() {
        super(null, null);
    }

    public static LoginUser loginUser;
    public static AppConfig.Setting appSetting;
    public static String uniqueId;
    public static String advertiserId;
    public static String appsflyerId;

    public static AppConfig.Setting getAppSetting() {
        // If nothing is stored, the field stays null, so each call reads the preference again
        // until a value exists.
        if (appSetting == null) {
            appSetting = PrefsManager.getObject("object.app_setting", AppConfig.Setting.class);
        }
        return appSetting;
    }

    public static void clearFirstUpload() {
        // A stored false overrides the default true in isFirstUpload, so after this call
        // isFirstUpload returns false until the key is written again.
        PrefsManager.putBoolean("first_upload", false);
    }

    public static void recordInstallTimestamp() {
        // Zero is the unset marker, so only the first call writes, and later calls keep the first
        // install time.
        if (PrefsManager.getLong("install_timestamp", 0L) == 0L) {
            PrefsManager.putLong("install_timestamp", System.currentTimeMillis());
        }
    }

    /**
     * How many times the app was opened (a return after 30 minutes away counts as a new open).
     */
    public static int getOpenCount() {
        return PrefsManager.getInt("key.app_open_count", 0);
    }

    public static void incOpenCount() {
        // Reads and then writes; with 4 stored, the count becomes 5.
        PrefsManager.putInt("key.app_open_count", getOpenCount() + 1);
    }

    public static void enableTriggerDebug() {
        PrefsManager.putBoolean("key.trigger_debug", true);
    }

    public static void setJacketId(long id) {
        // Writes the id that getJacketId, getLoginJacketId and getCurrentIdentity read.
        PrefsManager.putLong("key.jacket_id", id);
        SmartlookChecker checker = SmartlookChecker.getInstance();
        String.valueOf(id);
        checker.isSmartlookAllowed();
    }

    public static void setInstallVersion(String value) {
        PrefsManager.putString("install_version", value);
    }

    public static void setUid(long uid) {
        PrefsManager.putLong("key.uid", uid);
    }

    public static void setFirstOpen(boolean value) {
        PrefsManager.putBoolean("first_open", value);
    }

    public static String getAdvertiserId() {
        // The default empty string is non-null and is cached too, so once it has been read empty,
        // later calls return it without reading the key again.
        if (advertiserId == null) {
            advertiserId = PrefsManager.getString("key.advertiser_id", "");
        }
        return advertiserId;
    }

    public static Identity[] getAllJackets() {
        return PrefsManager.getObject("user_all_jackets", Identity[].class);
    }

    public static String getAppsflyerId() {
        if (appsflyerId == null) {
            appsflyerId = PrefsManager.getString("key.appsflyer_id", "");
        }
        return appsflyerId;
    }

    public static int getCollectPromptCount() {
        return PrefsManager.getInt("collect_prompt_count", 0);
    }

    public static String getDid() {
        return PrefsManager.getString("key.did", "");
    }

    public static long getJacketId() {
        return PrefsManager.getLong("key.jacket_id", 0L);
    }

    public static String getLoginToken() {
        return PrefsManager.getString("key.login_token", "");
    }

    public static LoginUser getLoginUser() {
        if (loginUser == null) {
            loginUser = PrefsManager.getObject("key.login_user", LoginUser.class);
        }
        return loginUser;
    }

    public static int getMyBaCount() {
        return PrefsManager.getInt("my_ba_count", 0);
    }

    public static long getRemoteConfigFetchedTs() {
        return PrefsManager.getLong("key.remote_config_fetched_ts", 0L);
    }

    public static long getUid() {
        return PrefsManager.getLong("key.uid", 0L);
    }

    public static String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = PrefsManager.getString("key.unique_id", "");
        }
        return uniqueId;
    }

    public static AutoPlayMode getVideoMode() {
        // The mode is stored by ordinal. The default is AUTO_PLAY_WIFI, and any index outside the
        // enum, for example 5 with three constants, or -1, also maps to AUTO_PLAY_WIFI.
        int modeIndex = PrefsManager.getInt("video_mode", AppPrefs.AutoPlayMode.AUTO_PLAY_WIFI.ordinal());
        AppPrefs.AutoPlayMode[] values = AppPrefs.AutoPlayMode.values();
        return modeIndex >= 0 && modeIndex < values.length ? values[modeIndex] : AppPrefs.AutoPlayMode.AUTO_PLAY_WIFI;
    }

    public static boolean isAppConfigSuccess() {
        return PrefsManager.getBoolean("key.app_config_success", false);
    }

    public static boolean isAutoLocationCity() {
        // Defaults to true, unlike most flags here.
        return PrefsManager.getBoolean("key.auto_location_city", true);
    }

    public static boolean isAutoTranslate() {
        return PrefsManager.getBoolean("key.auto_translate", false);
    }

    public static boolean isFirstOpen() {
        // True until setFirstOpen stores a value.
        return PrefsManager.getBoolean("first_open", true);
    }

    public static boolean isFirstUpload() {
        return PrefsManager.getBoolean("first_upload", true);
    }

    public static boolean isFirstJoinBa() {
        return PrefsManager.getBoolean("first_join_ba", false);
    }

    public static boolean isSignedPublishAgreement() {
        return PrefsManager.getBoolean("key.signed_publish_agreement", false);
    }

    public static boolean isThemeDark() {
        return PrefsManager.getBoolean("theme_dark", false);
    }

    public static boolean isUseDefaultJacket() {
        return PrefsManager.getBoolean("use_default_jacket", false);
    }

    public static void setAppConfigSuccess(boolean success) {
        PrefsManager.putBoolean("key.app_config_success", success);
    }

    public static void setAutoTranslate(boolean autoTrans) {
        PrefsManager.putBoolean("key.auto_translate", autoTrans);
    }

    public static void setLoginToken(String loginToken) {
        PrefsManager.putString("key.login_token", loginToken);
    }

    public static void setLoginUser(LoginUser user) {
        PrefsManager.setObject("key.login_user", user);
        // The cache is refilled from the stored value rather than assigned user, so it holds
        // whatever getObject returns for the key, including null after setLoginUser(null).
        loginUser = PrefsManager.getObject("key.login_user", LoginUser.class);
        // A null user leaves the saved uid and jacket id unchanged.
        if (user != null) {
            PrefsManager.putLong("key.uid", user.getUserId());
            setJacketId(user.getJacketId());
        }
    }

    public static void setMyBaCount(int count) {
        PrefsManager.putInt("my_ba_count", count);
    }

    public static void setFirstJoinBa(boolean value) {
        PrefsManager.putBoolean("first_join_ba", value);
    }

    public static void setUseDefaultJacket(boolean value) {
        PrefsManager.putBoolean("use_default_jacket", value);
    }

    public static void setDid(String did) {
        PrefsManager.putString("key.did", did);
    }

    public static void setSignedPublishAgreement(boolean signed) {
        PrefsManager.putBoolean("key.signed_publish_agreement", signed);
    }

    public static void setRemoteConfigFetchedTs(long value) {
        PrefsManager.putLong("key.remote_config_fetched_ts", value);
    }

    public static void setAppSetting(AppConfig.Setting setting) {
        PrefsManager.setObject("object.app_setting", setting);
        // Unlike setLoginUser, the cache takes the passed object directly.
        appSetting = setting;
    }

    public static void setAllJackets(Identity[] jackets) {
        PrefsManager.setObject("user_all_jackets", jackets);
    }

    public static void setVideoMode(AppPrefs.AutoPlayMode videoMode) {
        // A null mode throws NullPointerException here, before anything is written.
        PrefsManager.putInt("video_mode", videoMode.ordinal());
    }

    public static void setCollectPromptCount(int cnt) {
        PrefsManager.putInt("collect_prompt_count", cnt);
    }

    // ---- the names other screens use for the values above ----

    /** = getVideoMode */
    public static AutoPlayMode getAutoPlayMode() {
        return getVideoMode();
    }

    /** = getLoginToken */
    public static String getAuthToken() {
        return getLoginToken();
    }

    /** = getLoginToken */
    public static String getUserToken() {
        return getLoginToken();
    }

    /** = getUid */
    public static long getUserId() {
        return getUid();
    }

    /** = getJacketId */
    public static long getLoginJacketId() {
        return getJacketId();
    }

    /** = setLoginUser */
    public static void saveLoginUser(LoginUser user) {
        setLoginUser(user);
    }

    /** The saved jacket the user acts as now (the one with getJacketId()), or null. */
    public static Identity getCurrentIdentity() {
        // A linear scan returns the first jacket whose id equals the saved one; null entries are
        // skipped, and a missing list or no match gives null.
        Identity[] jackets = getAllJackets();
        long jacketId = getJacketId();
        if (jackets != null) {
            for (Identity jacket : jackets) {
                if (jacket != null && jacket.getJacketId() == jacketId) {
                    return jacket;
                }
            }
        }
        return null;
    }

    /**
     * Saved by ordinal through setVideoMode, so reordering or inserting constants changes what
     * saved values mean.
     */
    public enum AutoPlayMode {
        /**
         * 不自动播放
         */
        NON_AUTO_PLAY,

        /**
         * Wifi 自动播放
         */
        AUTO_PLAY_WIFI,

        /**
         * 全自动播放
         */
        AUTO_PLAY_ALL,
        ;
    }
}
