/*
 * Source of the main tab config chain. On subscribe it makes sure device ids and the installer
 * package name are set up. It then emits exactly one single-item array holding the Wi-Fi BSSID and
 * completes, which is the shape MainTabChannelMapper needs to build a request. All of this runs on
 * whatever thread subscribes.
 */
package app.main;

import android.text.TextUtils;

import com.community.app.views.MainTabActivity;
import com.community.app.views.SplashActivity;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MainTabInitSubscriber implements ObservableOnSubscribe<Object[]> {

    public final MainTabActivity activity;

    public MainTabInitSubscriber(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object[]> emitter) throws Exception {
        new StringBuilder("subscribe init uniqueId: ").append(Thread.currentThread().getName()).toString();
        // Device ids are initialised only when no unique id is stored yet, so later subscriptions
        // skip this step.
        if (TextUtils.isEmpty(AppPrefs.getUniqueId())) {
            SplashActivity.initDeviceIds();
        }
        // The installer package name is cached in a static field; a failed lookup is swallowed and
        // leaves it empty, so it is tried again on the next subscription.
        if (TextUtils.isEmpty(AppConstants.installerPackage)) {
            try {
                AppConstants.installerPackage = this.activity.getPackageManager().getInstallerPackageName(this.activity.getPackageName());
            } catch (Throwable ignored) {
            }
        }

        // Falls back to an empty string when the activity does not allow reading the BSSID, so the
        // emitted array always holds one String and the mapper's length check passes.
        String wifiBssid = "";
        if (MainTabActivity.canReadWifiBssid(this.activity)) {
            wifiBssid = AppUtils.getWifiBssid();
        }
        emitter.onNext(new Object[]{wifiBssid});
        emitter.onComplete();
    }
}
