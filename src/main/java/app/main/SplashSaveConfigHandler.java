/*
 * Stores a freshly fetched config on the splash activity and applies it through
 * SplashActivity.applyAppConfig; nothing happens once the activity is destroyed.
 */
package app.main;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.SplashActivity;

import io.reactivex.functions.Consumer;

public class SplashSaveConfigHandler implements Consumer<AppConfig> {

    public final SplashActivity activity;

    public SplashSaveConfigHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(AppConfig appConfig) throws Exception {

        if (!SplashActivity.isDestroyed(this.activity)) {
            // Stored first, so code that reads getAppConfig on the activity, as
            // SplashConfigHandler does, sees this config.
            SplashActivity.setAppConfig(this.activity, appConfig);
            long startTime = System.currentTimeMillis();
            this.activity.getApplicationContext();
            SplashActivity.applyAppConfig(appConfig);
            String message = "fetchAppConfig saveAppConfig. used: " + (System.currentTimeMillis() - startTime) + "ms, " + Thread.currentThread().getName();
        }
    }
}
