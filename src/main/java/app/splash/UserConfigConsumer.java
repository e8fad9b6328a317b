/*
 * Stores the delivered AppConfig in SplashHelper.currentConfig. For a user id above 0, it also
 * tells the application component that the user is loaded.
 */
package app.splash;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;

import io.reactivex.functions.Consumer;

public final class UserConfigConsumer implements Consumer {

    @Override
    public void accept(Object o) throws Exception {
        SplashHelper.currentConfig = (AppConfig) o;
        if (SplashHelper.currentConfig.getUserId() > 0) {
            XApplication xApplication = XApplication.instance;
            xApplication.getComponent().onUserLoaded();
        }
    }
}
