/*
 * Runs once a config has arrived on the splash screen, unless the activity is destroyed. It starts
 * the app session and refreshes the signed-in user when the stored config has a user id above 0.
 * It then preloads tab icons and tries to move on to the main screen.
 */
package app.main;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.views.SplashActivity;

import io.reactivex.functions.Consumer;

public class SplashConfigHandler implements Consumer<AppConfig> {

    public final SplashActivity activity;

    public SplashConfigHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void accept(AppConfig appConfig) throws Exception {
        if (!SplashActivity.isDestroyed(this.activity)) {
            long startTime = System.currentTimeMillis();
            SplashActivity.callInitAppSession(this.activity);
            // Reads the config stored on the activity (SplashSaveConfigHandler stores one with
            // setAppConfig), not the argument; a user id of 0 or less skips the user refresh.
            if (SplashActivity.getAppConfig(this.activity).getUserId() > 0L) {
                XApplication.instance.getComponent().refreshUser();
            }
            SplashActivity.preloadTabIcons();
            // Navigation is tried last, after the session and icons are set up.
            SplashActivity.callTryNavigateToMain(this.activity);
            String message = "fetchAppConfig accept. used: " + (System.currentTimeMillis() - startTime) + "ms, " + Thread.currentThread().getName();
        }
    }
}
