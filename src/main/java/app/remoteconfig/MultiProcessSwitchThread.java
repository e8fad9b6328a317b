/*
 * Runs on a background thread. It saves a fetched RemoteConfig to the app's JSON store under
 * "object.remote_config". It then copies the WebView multi-process setting into two marker files
 * in the files directory. When the writes succeed, the file that matches the setting exists and
 * the other is deleted. RemoteConfigManager2.isMultiProcessEnabled reads these files.
 */
package app.remoteconfig;

import android.content.Context;

import app.util2.AppUtils;

import com.community.app.net.bean.RemoteConfig;

import java.io.File;
import java.io.IOException;

public class MultiProcessSwitchThread extends Thread {
    public final RemoteConfigManager2 manager;
    public final Context context;
    public final RemoteConfig config;

    public MultiProcessSwitchThread(RemoteConfigManager2 manager, Context context, RemoteConfig config) {
        this.manager = manager;
        this.context = context;
        this.config = config;
    }

    @Override
    public void run() {
        AppUtils.saveJsonObject(context, "object.remote_config", config);

        final Context context = this.context;
        // The flag comes from the manager's in-memory config, not from the config saved above. The
        // result therefore depends on what the manager holds when the thread runs.
        RemoteConfig remoteConfig = manager.config;
        RemoteConfig.WebViewConfig webViewConfig = remoteConfig != null ? remoteConfig.getWebViewConfig() : null;
        if (webViewConfig == null) {
            // When there is no config or no WebView section, the default turns multi-process on.
            webViewConfig = RemoteConfigManager2.defaultWebViewConfig();
        }
        final boolean multiProcess = webViewConfig.isMultiProcess();
        final String s = "setMultiProcess: " + multiProcess;
        // The setting is kept as marker files so it can be read before the config is loaded
        final File enableFlagFile = new File(context.getFilesDir(), "config.multiprocess_enable");
        final File disableFlagFile = new File(context.getFilesDir(), "config.multiprocess_disable");
        if (multiProcess) {
            if (!enableFlagFile.exists()) {
                try {
                    enableFlagFile.createNewFile();
                } catch (IOException e) {
                    // If creating the file fails, neither marker may exist, and
                    // isMultiProcessEnabled treats that as enabled.
                    e.printStackTrace();
                }
            }
            disableFlagFile.delete();
        } else {
            enableFlagFile.delete();
            if (!disableFlagFile.exists()) {
                try {
                    disableFlagFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
