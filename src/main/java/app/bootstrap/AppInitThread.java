/*
 * Background thread that runs startup work in a fixed sequence: domain levels from the cached
 * remote config, the NotifyManager singleton, keep-alive, the sync account and its sync settings,
 * and then copying the bundled offline web pages from the "offlineweb" asset folder into the web
 * cache. Each config section reads RemoteConfigManager2's config field again and falls back to a
 * default when it or its section is null. After at least one page was copied, the offline configs
 * are reloaded and each one whose paths changed is saved.
 */
package app.bootstrap;

import android.content.Context;
import android.content.res.AssetManager;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;
import com.xb.topnews.sync.AccountSyncService;
import com.xb.topnews.webview.offline.OfflineConfig;

import app.common.util.CommonUtils;
import app.keeplive.KeepAliveManager;
import app.notify2.NotifyManager;
import app.remoteconfig.RemoteConfigManager2;
import net.garbemex.UrlLevelManager;
import okhttp3.internal.Util;
import app.web.offline.CacheSizeCalculator;
import app.web.offline.OfflineConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppInitThread extends Thread {

    public final XApplication application;

    public AppInitThread(XApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        // Used only for the elapsed time in the final log text.
        long start = System.currentTimeMillis();

        Context applicationContext = this.application.getApplicationContext();

        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(applicationContext).config;
        if (remoteConfig != null) {
            UrlLevelManager.getInstance().loadDomainLevels(remoteConfig.getDomainLevels());
        }

        // Creates the NotifyManager singleton only when none exists yet; otherwise the existing
        // one is kept.
        if (NotifyManager.instance == null) {
            NotifyManager.instance = new NotifyManager(applicationContext.getApplicationContext());
        } else {
            String tag = NotifyManager.TAG;
        }

        KeepAliveManager.getInstance().init(XApplication.instance);

        RemoteConfig keepLiveConfig = RemoteConfigManager2.getInstance(applicationContext).config;
        RemoteConfig.KeepLive keepLive;
        if (keepLiveConfig != null) {
            keepLive = keepLiveConfig.getKeepLive();
        } else {
            keepLive = null;
        }

        // Without a remote config or its keep-live section, RemoteConfigManager2's default
        // keep-live is applied, so applyKeepLiveConfig always gets a value.
        if (keepLive == null) {
            keepLive = RemoteConfigManager2.defaultKeepLive();
        }

        AppUtils.applyKeepLiveConfig(keepLive);
        AccountSyncService.createAccount(applicationContext);
        RemoteConfig remoteConfig1 = RemoteConfigManager2.getInstance(applicationContext).config;
        RemoteConfig.AccountSync syncConfig;
        if (remoteConfig1 != null) {
            syncConfig = remoteConfig1.getAccountSync();
        } else {
            syncConfig = null;
        }

        // Without a sync config, configureSync still runs, with a new config whose syncable and
        // poll frequency are both 0.
        if (syncConfig == null) {
            syncConfig = new RemoteConfig.AccountSync();
            syncConfig.setSyncable(0);
            syncConfig.setPollFrequency(0);
        }

        AccountSyncService.configureSync(applicationContext, syncConfig);

        // Copy the bundled offline web pages into the web cache directory
        Context context = this.application.getApplicationContext();
        String cachePath = CacheSizeCalculator.getCachePath(context);
        // With no cache path the whole copy step is skipped.
        if (cachePath == null) {
            String.format("cachePath '%s' not exixts.", cachePath);
        } else {
            File cacheDir = new File(cachePath);

            AssetManager assets = context.getAssets();
            String[] names = null;
            try {
                // If listing fails, names stays null and nothing is copied.
                names = assets.list("offlineweb");
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (names != null && names.length != 0) {
                int copiedCount = 0;

                for (String name : names) {
                    File cachedFile = new File(cacheDir, name);
                    // Files already present are skipped, so a cached page is never overwritten by
                    // the bundled copy. The check uses cacheDir/name, while the write goes to the
                    // parent of cacheDir plus offlineweb/name; for example a cache path ending in
                    // /offlineweb gives the same file for both.
                    if (cachedFile.exists()) {
                        String.format("copy '%s' skip, exists in cache.", name);
                    } else {
                        String assetPath = "offlineweb" + File.separator + name;
                        String parentPath = cacheDir.getParentFile().getAbsolutePath();
                        boolean copied;
                        InputStream input = null;
                        FileOutputStream output = null;
                        try {
                            input = context.getAssets().open(assetPath);
                            File outFile = new File(parentPath + File.separator + assetPath);
                            File parent = outFile.getParentFile();
                            // Missing directories are created; the directory is then made readable
                            // and traversable for all users, and the copied file readable for all.
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            parent.setReadable(true, false);
                            parent.setExecutable(true, false);

                            output = new FileOutputStream(outFile.getPath());
                            byte[] buffer = new byte[10240];

                            // Copies in 10240-byte chunks until read returns -1 at end of stream.
                            for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                                output.write(buffer, 0, read);
                            }

                            outFile.setReadable(true, false);
                            output.close();
                            input.close();
                            copied = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            copied = false;
                        } finally {
                            Util.closeQuietly(output);
                            Util.closeQuietly(input);
                        }

                        if (copied) {
                            ++copiedCount;
                        }

                        String.format("copy '%s' to '%s', result %s", assetPath, cachedFile.getAbsolutePath(), Boolean.valueOf(copied));
                    }
                }

                // Runs only when at least one file was copied; each config's html and each
                // resource are passed with the cache path to CommonUtils, and a config is saved
                // only when one of those calls returned true.
                if (copiedCount > 0) {
                    OfflineConfigManager configManager = new OfflineConfigManager(context, false);
                    List<OfflineConfig> configs = configManager.loadConfigs(false);
                    if (configs != null) {
                        new StringBuilder("copyAssets, configs: ").append(configs.size()).toString();
                        for (OfflineConfig config : configs) {
                            boolean changed = CommonUtils.logInnerText(config.getHtml(), cachePath);
                            List<OfflineConfig.AssetConfig> resources = config.getResources();
                            if (resources != null) {
                                for (OfflineConfig.AssetConfig resource : resources) {
                                    if (CommonUtils.rewriteAssetPath(resource, cachePath)) {
                                        changed = true;
                                    }
                                }
                            }

                            if (changed) {
                                configManager.saveConfig(config);
                            }
                        }
                    }
                }
            }
        }
        new StringBuilder("initialize in thread done, used: ").append(System.currentTimeMillis() - start).append("ms").toString();
    }
}
