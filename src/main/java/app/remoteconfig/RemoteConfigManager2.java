/*
 * Holds the app's current RemoteConfig. The config is read from the JSON file
 * "object.remote_config" when the object is created and again on reload. Each section is handed
 * out with built-in defaults when the config or the section is missing. One lazily created
 * instance is kept in a static field. The multi-process setting is read from marker files that
 * MultiProcessSwitchThread writes.
 */
package app.remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Logger;
import app.share.SharePlatform;
import app.util2.AppUtils;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;
import com.xb.community.R;

import java.io.File;

public class RemoteConfigManager2 {
    public static RemoteConfigManager2 instance;
    /**
     * Stays null until a saved config file is read, and every section getter checks for that.
     */
    public RemoteConfig config = null;

    public RemoteConfigManager2(Context context) {
        Object saved = AppUtils.readJsonFromFile(context, "object.remote_config", RemoteConfig.class);
        // If the read returns null, config stays null.
        if (saved != null) {
            this.config = (RemoteConfig) saved;
        }
    }

    /**
     * Creates the instance on the first call with the given context. Later calls ignore the
     * argument and return the same object.
     */
    public static RemoteConfigManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfigManager2(context);
        }
        return instance;
    }

    /**
     * This default turns multi-process on, which matches isMultiProcessEnabled when no marker file
     * exists.
     */
    public static RemoteConfig.WebViewConfig defaultWebViewConfig() {
        final RemoteConfig.WebViewConfig webViewConfig = new RemoteConfig.WebViewConfig();
        webViewConfig.setMultiProcess(true);
        return webViewConfig;
    }

    public static RemoteConfig.HomeTab[] getHomeTabs() {
        final Context context = XApplication.instance;
        final RemoteConfig.HomeTab homeTab = new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.MY_BA, null);
        StringBuilder homeIcon = Logger.withScheme("res://");
        homeIcon.append(context.getPackageName());
        homeIcon.append("/");
        homeIcon.append(R.mipmap.ic_tab_home_normal);
        homeTab.setIcon(homeIcon.toString());
        homeTab.setIconSelected("res://" + context.getPackageName() + "/2131689748");
        homeTab.setTitle(context.getString(R.string.tab_my_ba));
        RemoteConfig.HomeTab plazaTab = new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.PLAZA_POST, null);
        StringBuilder plazaIcon = Logger.withScheme("res://");
        plazaIcon.append(context.getPackageName());
        plazaIcon.append("/");
        plazaIcon.append(R.mipmap.ic_tab_ba_normal);
        plazaTab.setIcon(plazaIcon.toString());
        plazaTab.setIconSelected("res://" + context.getPackageName() + "/2131689746");
        plazaTab.setTitle(context.getString(R.string.tab_rec_ba));
        return new RemoteConfig.HomeTab[]{homeTab, plazaTab};
    }

    public void reload(Context context) {
        Object saved = AppUtils.readJsonFromFile(context, "object.remote_config", RemoteConfig.class);
        // A null read keeps the current config instead of clearing it.
        if (saved != null) {
            this.config = (RemoteConfig) saved;
        }
    }

    @NonNull
    public RemoteConfig.Config getConfig() {
        RemoteConfig remoteConfig = this.config;
        RemoteConfig.Config config = remoteConfig != null ? remoteConfig.getConfig() : null;
        if (config == null) {
            // Default: refresh frequency 0 and an empty version. A new object is made on every
            // call, so changes made to it are not kept.
            config = new RemoteConfig.Config();
            config.setRefreshFreq(0L);
            config.setVersion("");
        }
        return config;
    }

    @NonNull
    public RemoteConfig.KeepLive getKeepLive() {
        RemoteConfig remoteConfig = this.config;
        RemoteConfig.KeepLive keepLive = remoteConfig != null ? remoteConfig.getKeepLive() : null;
        return keepLive == null ? defaultKeepLive() : keepLive;
    }

    @Nullable
    public RemoteConfig getRemoteConfig() {
        return this.config;
    }

    @NonNull
    public RemoteConfig.ShareWindow getShareWindow() {
        RemoteConfig remoteConfig = this.config;
        RemoteConfig.ShareWindow shareWindow = remoteConfig != null ? remoteConfig.getShareWindow() : null;
        if (shareWindow == null) {
            shareWindow = new RemoteConfig.ShareWindow();
        }
        // An empty list of share ways falls back to Facebook, Messenger and Other. When the
        // ShareWindow comes from the loaded config, this change is made in place, so later calls
        // see it too.
        if (app.bootstrap.AppUtils.isEmpty(shareWindow.getShareWays())) {
            shareWindow.setShareWays(new SharePlatform[]{SharePlatform.FACEBOOK, SharePlatform.MESSENGER, SharePlatform.OTHER});
        }
        return shareWindow;
    }

    // Enabled unless the disable marker file exists on its own
    public static boolean isMultiProcessEnabled(final Context context) {
        return new File(context.getFilesDir(), "config.multiprocess_enable").exists() || !new File(context.getFilesDir(), "config.multiprocess_disable").exists();
    }

    public static RemoteConfig.ArticleImpConfig getArticleImpConfig() {
        // Goes through getInstance with the application context, so this works even before any
        // caller has created the manager.
        RemoteConfig config = RemoteConfigManager2.getInstance(XApplication.instance).config;
        RemoteConfig.ArticleImpConfig impConfig = config != null ? config.getArticleImpConfig() : null;
        if (impConfig == null) {
            impConfig = new RemoteConfig.ArticleImpConfig();
            // Defaults: a minimum impression duration of 300 and an upload interval of 5000.
            impConfig.setMinImpDuration(300L);
            impConfig.setUploadInterval(5000L);
        }
        return impConfig;
    }

    /**
     * Turns every keep-alive switch and timer off, except notifyMaxWhenBoot, which is set to 3.
     */
    public static RemoteConfig.KeepLive defaultKeepLive() {
        final RemoteConfig.KeepLive keepLive = new RemoteConfig.KeepLive();
        keepLive.setKeepLive(false);
        keepLive.setReshowNotifyTimeout(0L);
        keepLive.setReshowNotifyCount(0);
        keepLive.setNotifyMaxWhenBoot(0x3);
        keepLive.setBlockSuspendTime(0L);
        keepLive.setBlockSuspendShowTime(0L);
        keepLive.setBlockKill(false);
        keepLive.setBlockService(false);
        return keepLive;
    }
}
