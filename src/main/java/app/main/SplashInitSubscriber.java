/*
 * Source of the splash config chain. It initialises device ids when no unique id is stored, and
 * caches the installer package name in AppConstants; a failed lookup leaves it empty so it can be
 * tried again later. It then emits one single-item array with the Wi-Fi BSSID and completes.
 * Unlike the main tab version, the BSSID is read unconditionally.
 */
package app.main;

import android.text.TextUtils;

import com.community.app.views.SplashActivity;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SplashInitSubscriber implements ObservableOnSubscribe<Object[]> {

    public final SplashActivity activity;

    public SplashInitSubscriber(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object[]> emitter)
            throws Exception {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(AppPrefs.getUniqueId())) {
            SplashActivity.initDeviceIds();
        }
        if (TextUtils.isEmpty(AppConstants.installerPackage)) {
            try {
                AppConstants.installerPackage = this.activity.getPackageManager().getInstallerPackageName(this.activity.getPackageName());
            } catch (Throwable ignored) {
            }
        }
        String message = "fetchAppConfig init uniqueId. used: " + (System.currentTimeMillis() - startTime) + "ms, " + Thread.currentThread().getName();
        // The array must hold exactly one element for SplashChannelMapper to build a request.
        emitter.onNext(new Object[]{AppUtils.getWifiBssid()});
        emitter.onComplete();
    }
}
