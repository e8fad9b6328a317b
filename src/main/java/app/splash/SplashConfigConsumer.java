/*
 * Applies each fetched AppConfig through SplashActivity.applyAppConfig.
 */
package app.splash;

import android.content.Context;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.SplashActivity;

import io.reactivex.functions.Consumer;

public final class SplashConfigConsumer implements Consumer {

    public final Context context;

    public SplashConfigConsumer(Context context) {
        this.context = context;
    }

    @Override public void accept(Object o) throws Exception {
        AppConfig config = (AppConfig) o;
        Context context = this.context;
        // In loadSplashConfig this runs in doOnNext before observeOn, so it executes on the io
        // thread ahead of UserConfigConsumer.
        SplashActivity.applyAppConfig(config);
    }
}
