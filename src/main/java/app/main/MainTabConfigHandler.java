/*
 * Receives each config fetched for the main tab screen and passes it to
 * SplashActivity.applyAppConfig, the same static step the splash flow uses. This is skipped when
 * the activity's shouldSkipConfigSave says so.
 */
package app.main;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.MainTabActivity;
import com.community.app.views.SplashActivity;

import io.reactivex.functions.Consumer;

public class MainTabConfigHandler implements Consumer<AppConfig> {

    public final MainTabActivity activity;

    public MainTabConfigHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(AppConfig appConfig) throws Exception {
        new StringBuilder("subscribe doOnNext accept: ").append(Thread.currentThread().getName()).toString();
        // The check runs for each item, so a config that arrives after the activity starts
        // skipping is dropped rather than held for later.
        if (!MainTabActivity.shouldSkipConfigSave(this.activity)) {
            this.activity.getApplicationContext();
            SplashActivity.applyAppConfig(appConfig);
        }
    }
}
