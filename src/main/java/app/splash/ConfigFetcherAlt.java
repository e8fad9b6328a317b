/*
 * Produces the device input for user registration as a one-shot Observable source that
 * createConfigObservable subscribes on the io scheduler. It first makes sure device ids and the
 * cached installer package name are filled. It then emits a single array holding the Wi-Fi BSSID
 * and completes.
 */
package app.splash;

import android.content.Context;
import android.text.TextUtils;

import com.community.app.views.SplashActivity;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

public final class ConfigFetcherAlt implements ObservableOnSubscribe<Object[]> {

    public final Context context;

    public ConfigFetcherAlt(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<Object[]> emitter) throws Exception {
        if (TextUtils.isEmpty(AppPrefs.getUniqueId())) {
            SplashActivity.initDeviceIds();
        }
        if (TextUtils.isEmpty(AppConstants.installerPackageName)) {
            // A failed lookup is ignored and leaves the cache empty, so the next subscription
            // tries again.
            try {
                AppConstants.installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            } catch (Throwable ignored) {
            }
        }

        String wifiBssid = AppUtils.getWifiBssid();

        ObservableEmitter createEmitter = (ObservableEmitter) emitter;
        createEmitter.onNext(new Object[]{wifiBssid});
        createEmitter.onComplete();
    }
}
