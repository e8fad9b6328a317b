/*
 * Gson turns the server's remote configuration JSON into this object tree, and Lombok supplies
 * most accessors. The root class maps each top-level section to a nested holder, and
 * @SerializedName renames the JSON key where present. getAdConfigs gathers the Facebook and Google
 * ad sections into one map. HomeTab is also Parcelable, so it can be passed between Android
 * components: its write and read methods must handle fields in the same order. A few holders fill
 * in defaults through field initializers or getters when the server leaves a value unset.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.ssp.bean.AdsConfig;

import app.share.SharePlatform;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
public class RemoteConfig {

    @SerializedName("remote_config")
    public Config config;
    public KeepLive keepLive;
    public AccountSync accountSync;
    public ShareWindow shareWindow;
    public NotifyGuide notifyGuide;
    /**
     * Kept as a raw Gson tree, so whatever shape the server sends is accepted here and is
     * interpreted by the code that reads it.
     */
    public JsonObject uploadLog;
    @SerializedName("webview_config")
    public WebViewConfig webViewConfig;
    public int pullNotifyInterval;
    public PullNotifyScene[] pullNotifyScenes;
    public int ggddCount;

    public URLSConfig urlsConfig;
    public UserVerifyTypeConfig userVerifyTypeConfig;
    /**
     * Also a raw JsonElement, so it may be an object, an array or a primitive.
     */
    public JsonElement domainLevels;

    @SerializedName("theme")
    public ThemeConfig themeConfig;
    public PrefetchPage[] prefetchPages;
    public HomeTab[] homeTabs;

    public PreinstallConfig preinstall;
    @SerializedName("ap_config")
    public ApplistConfig applistConfig;
    public LocationGuide locationGuide;
    public ArticleImpConfig articleImpConfig;

    public AdsConfig.SplashCfg splashCfg;
    public AdsConfig.SspAdvertCfg sspAdvertCfg;
    @SerializedName("facebook_ad")
    public AdsConfig.FacebookAdConfig facebookAdConfig;
    @SerializedName("google_ad")
    public AdsConfig.GoogleAdConfig googleAdConfig;

    @SerializedName("notification")
    public NotificationConfig notificationConfig;
    public AdvancedTools advancedTools;
    /**
     * Arrays are null, not empty, when the JSON omits the key, so callers must check for null
     * before iterating.
     */
    public RewardedVideoConfig[] rewardedVideos;
    public TestFunction testFunction;
    public DanikulaVideoCache danikulaVideoCache;
    @SerializedName("h5_entrance_config")
    public SettingsEnter[] settingsEnters;

    public ABTest abTest;

    public int noRateAfterIgnoreTimes; // 取消五星好评的次数。

    /**
     * Builds a new map on each call, keyed "facebook" and "admob". A value is null when its
     * section was missing from the JSON, so the map always has both keys but may hold null values.
     */
    public Map<String, AdsConfig.AdConfig> getAdConfigs() {
        Map<String, AdsConfig.AdConfig> map = new HashMap<>();
        map.put("facebook", getFacebookAdConfig());
        map.put("admob", getGoogleAdConfig());

        return map;
    }

    @Keep
    @Data
    public static class SettingsEnter {
        public String type;
        /**
         * 单一
         */
        public String identifier;
        /**
         * 标题
         */
        public String title;
        /**
         * 图标
         */
        public String icon;
        /**
         * 地址
         */
        public String url;

    }

    @Data
    public static class RewardedVideoConfig {
        public String source;
        public String placement;
    }

    @Data
    public static class TestFunction {
    }

    /**
     * Only getters, setters and toString are generated, without equals or hashCode, so two
     * instances with the same values still compare as different objects.
     */
    @Getter
    @Setter
    @ToString
    public static class Config {
        public long refreshFreq;
        public String version;
        public int maxJacketCount;
    }

    @Data
    public static class KeepLive {
        public boolean keepLive;
        public long reshowNotifyTimeout;
        public int reshowNotifyCount;
        /**
         * Starts at 3 when the object is built through its constructor, and the JSON value
         * overwrites it only when the key is present.
         */
        public int notifyMaxWhenBoot = 3;
        public long blockSuspendTime;
        public long blockSuspendShowTime;
        public boolean blockKill;
        public boolean blockService;
    }

    @Getter
    @Setter
    @ToString
    public static class AccountSync {
        public int syncable;
        public int pollFrequency;
    }

    @Getter
    @ToString
    public static class ShareWindow {
        public String promptText;
        public String promptLink;
        public String promptImg;
        public float imgAspectRatio;
        public boolean enableCopyText;
        /**
         * Only this field gets a setter, so the share list can be replaced after parsing while the
         * prompt fields stay read-only through the accessors. It is read from the "shares" key.
         */
        @Setter
        @SerializedName("shares")
        public SharePlatform[] shareWays;
    }

    @Getter
    @Setter
    @ToString
    public static class NotifyGuide {
        public boolean enable;
        public long guideInterval;
        public String guideImage;
    }

    @Data
    public static class WebViewConfig {
        public boolean multiProcess;
        /**
         * Defaults to true unless the JSON sets it, while multiProcess defaults to false.
         */
        public boolean fastPrepare = true;
    }

    @Getter
    @ToString
    public static class ScoreConfig {
        public boolean openScore;
        public String link;
    }

    @Getter
    @ToString
    public static class TreeConfig {
        public String image;
        public String link;
    }

    public static class URLSConfig {
    }

    @Getter
    @ToString
    public static class UserVerifyTypeConfig {
        @Getter
        @ToString
        public static class UserVerifyType {
            public int type;
            public String avatarIcon;
        }

        @SerializedName("verify_type")
        public UserVerifyType[] verifyTypes;
    }


    @Getter
    public static class ThemeConfig {
        public String appbarBackground;
        public String personalBackground;
    }

    /**
     * Getters are written by hand. The two-argument constructor lets code build prefetch entries
     * directly, without parsing.
     */
    public static class PrefetchPage {
        public String url;
        public int maxAge;

        public PrefetchPage(String url, int maxAge) {
            this.url = url;
            this.maxAge = maxAge;
        }

        public String getUrl() {
            return url;
        }

        public int getMaxAge() {
            return maxAge;
        }
    }

    @Getter
    @Setter
    @ToString
    public static class HomeTab implements Parcelable {
        public String icon;
        public String iconSelected;
        public String title;
        public String identifier;
        public HomeTabType type;
        public String url;
        public String badge;

        /**
         * Copies the identifier from the enum constant, so type must not be null here. A WEB tab
         * gets a blank identifier and is told apart only by its url.
         */
        public HomeTab(HomeTabType type, String url) {
            this.type = type;
            this.url = url;
            this.identifier = type.identifier;
        }

        /**
         * Joins the three parts with no separator. For example, RECOMMEND with url "u" gives
         * "RECOMMENDrecommendu". A null identifier or url appends "null", and a null type throws.
         */
        public String uniqueId() {
            return type.name() + identifier + url;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.iconSelected);
            dest.writeString(this.title);
            dest.writeString(this.identifier);
            // The enum is stored by ordinal, and -1 marks null. Reordering or inserting
            // HomeTabType constants would change which type an existing parcel reads back.
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeString(this.url);
            dest.writeString(this.badge);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Changing one side alone
         * would shift every later field.
         */
        public HomeTab(Parcel in) {
            this.icon = in.readString();
            this.iconSelected = in.readString();
            this.title = in.readString();
            this.identifier = in.readString();
            int tmpType = in.readInt();
            this.type = tmpType == -1 ? null : HomeTabType.values()[tmpType];
            this.url = in.readString();
            this.badge = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild HomeTab objects and arrays
         * from a Parcel.
         */
        public static final Creator<HomeTab> CREATOR = new Creator<HomeTab>() {
            @Override
            public HomeTab createFromParcel(Parcel source) {
                return new HomeTab(source);
            }

            @Override
            public HomeTab[] newArray(int size) {
                return new HomeTab[size];
            }
        };

        public enum HomeTabType {
            @SerializedName("recommend")
            RECOMMEND("recommend"),
            @SerializedName("ba")
            BA("ba"),
            @SerializedName("message")
            MESSAGE("message"),
            @SerializedName("web")
            WEB(""),
            @SerializedName("personal")
            PERSONAL("personal"),
            @SerializedName("home")
            MY_BA("home"),
            @SerializedName("discover_group")
            REC_BA("discover_group"),
            @SerializedName("plaza_post")
            PLAZA_POST("plaza_post");

            public final String identifier;

            HomeTabType(String identifier) {

                this.identifier = identifier;
            }
        }

    }

    @Getter
    public static class PreinstallConfig {
        public long beginTime;
        public boolean lowMemory;
    }

    @Getter
    @ToString
    public static class ApplistConfig {
        /**
         * 259200 is 3 × 86400, that is, three days counted in seconds. The field is static but not
         * final, so other code can reassign it.
         */
        public static int DEFAULT_INTERVAL = 259200; // 3days

        public boolean enable;
        public int interval;
    }

    @Getter
    public static class LocationGuide {
        public static int DEFAULT_INTERVAL_DAYS = 1;

        public boolean enable;
        public int intervalDays;

        /**
         * Defining this method stops Lombok from generating its own getter for the field. An unset
         * or zero value gives 1 day; negative values are returned unchanged.
         */
        public int getIntervalDays() {
            if (intervalDays == 0) {
                return DEFAULT_INTERVAL_DAYS;
            }

            return intervalDays;
        }
    }

    @Data
    public static class ArticleImpConfig {
        public long minImpDuration;
        public float minImpRate;
        public long uploadInterval;
    }

    @Data
    public static class NotificationConfig {
        @SerializedName("max_count")
        public int maxCount;
        @SerializedName("min_interval")
        public int minInterval;
        @SerializedName("history_articles")
        public int historyArticles;
    }

    @Data
    public static class AdvancedTools {
        public boolean enabled;
    }

    @Data
    public static class DanikulaVideoCache {
        /**
         * 可缓存大小
         */
        public int cacheSize;
        /**
         * 可缓存多少个文件
         */
        public int cacheFilesCount;
        /**
         * 分批加载并行线程数
         */
        public int partialLoadingConcurrentThreadCount;
        /**
         * 曝光时间
         */
        public int exposureTime;
        /**
         * 是否清除磁盘缓存
         */
        public boolean isClearCache;
    }

    @Data
    public static class ABTest {
        //首页AB测试-发现
        public static final String HOMEPAGE_AB_DISCOVER = "discover";

        public String homepageOnLoginSucc;
    }

    public enum PullNotifyScene {
        @SerializedName("screen_on")
        SCREEN_ON("screen_on"),
        @SerializedName("unlock")
        UNLOCK("unlock");

        public final String paramValue;

        PullNotifyScene(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}
