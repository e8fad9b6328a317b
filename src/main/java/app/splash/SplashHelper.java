/*
 * Decides whether to show a splash screen and loads the app configuration. Two clocks gate the
 * splash. One is the in-memory lastShowTime set by markShowTime and read by shouldShowForConfig.
 * The other is the persisted "splash_show_ts", written by saveSplashShowTime and removed by
 * clearSplashShowTime. loadSplashConfig and createConfigObservable run the same fetch, register
 * and apply chain; the first subscribes itself, the second returns the stream. currentConfig is
 * shared with UserConfigConsumer.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.views.SplashActivity;
import com.xb.topnews.ad.ssp.bean.AdsConfig;
import com.xb.topnews.fcm.NotificationActivity;
import com.xb.topnews.live.EmptyActivity;
import com.xb.topnews.live.SsoActivity;

import app.bootstrap.AppUtils;
import app.prefs2.PrefsManager;
import app.push.PushReceivedHandler;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;
import app.service.BroadcastScheduler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SplashHelper {

    public static final String TAG = "j";

    public static long lastShowTime = 0;
    public static AppConfig currentConfig;

    /**
     * A remote config with the push-open-splash flag set always allows the splash. Otherwise it
     * allows only when more than 800 ms have passed since markShowTime; the initial lastShowTime
     * of 0 lets the first call pass.
     */
    public static boolean shouldShowForConfig(RemoteConfig remoteConfig) {
        if (remoteConfig != null
                && remoteConfig.getSspAdvertCfg() != null
                && remoteConfig.getSspAdvertCfg().isPushOpenSplash()) {
            return true;
        }

        return System.currentTimeMillis() - lastShowTime > 800;
    }

    public static boolean shouldShowSplash() {
        long lastShowTs = PrefsManager.getLong("splash_show_ts", 0);
        // A missing or cleared timestamp reads as 0 and shows the splash without consulting remote
        // config.
        if (lastShowTs == 0) {
            return true;
        }
        //Check if it complies with ssp config rules.
        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(XApplication.instance).config;
        int interval = 0;
        AdsConfig.SplashCfg splashCfg = null;
        if (remoteConfig != null) {
            splashCfg = remoteConfig.getSplashCfg();
        }
        if (splashCfg != null) {
            interval = splashCfg.getInterval();
        }

        boolean isPushOpenSplash = shouldShowForConfig(remoteConfig);
        boolean allowShowMediaump = false;
        // A missing config or an interval of 0 or less leaves this false and blocks the splash.
        // For example, interval 30 and a last show 45 s ago give 45000 > 30000, so the splash may
        // show if shouldShowForConfig agrees.
        if (interval > 0) {
            allowShowMediaump = (System.currentTimeMillis() - lastShowTs) > interval * 1000;
        }
        return isPushOpenSplash && allowShowMediaump;
    }

    public static void markShowTime() {
        lastShowTime = System.currentTimeMillis();
    }

    public static void saveSplashShowTime() {
        PrefsManager.putLong("splash_show_ts", System.currentTimeMillis());
    }

    public static void loadSplashConfig(Context context) {
        // The fetch and the SplashConfigConsumer step run on the io scheduler before observeOn
        // moves delivery to the main thread. Errors go to ErrorConsumer and are dropped.
        Observable.create(new ConfigFetcher(context))
                .subscribeOn(Schedulers.io())
                .concatMap(new ConfigMapper(), 2)
                .doOnNext(new SplashConfigConsumer(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserConfigConsumer(), new ErrorConsumer());
    }

    public static Observable<AppConfig> createConfigObservable(Context context){
        // Nothing runs until subscribed, and every subscription repeats the fetch and the
        // registration. Beyond what UserConfigConsumer does, a user id above 0 also schedules the
        // device-info broadcast with no delay and fetches remote config.
        return Observable.create(new ConfigFetcherAlt(context))
                .subscribeOn(Schedulers.io())
                .concatMap(new ConfigMapperAlt(), 2)
                .doOnNext((Consumer<AppConfig>) o -> SplashActivity.applyAppConfig(o))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<AppConfig>) config -> {
                    currentConfig = config;
                    if (currentConfig.getUserId() > 0) {
                        XApplication xApplication = XApplication.instance;
                        xApplication.getComponent().onUserLoaded();
                        BroadcastScheduler.schedule(context, "action.upload_device_info", 0L);
                        RemoteConfigManager.getInstance().fetchRemoteConfig(context);
                    }
                });
    }

    public static void clearSplashShowTime() {
        // Removal only happens once PrefsManager is initialized; after it, shouldShowSplash
        // returns true.
        if (PrefsManager.isInitialized()) {
            PrefsManager.instance.prefs.remove("splash_show_ts");
        }
    }

    public static boolean canTryShowSplash(Activity activity) {
        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(activity.getApplicationContext()).config;
        int interval = 0;
        AdsConfig.SplashCfg splashCfg = null;
        if (remoteConfig != null) {
            splashCfg = remoteConfig.getSplashCfg();
        }
        if (splashCfg != null) {
            interval = splashCfg.getInterval();
        }

        boolean mainProcess = AppUtils.isMainProcess(activity);
        boolean isSplash = activity instanceof SplashActivity;
        boolean isBlockKill = activity instanceof EmptyActivity || activity instanceof SsoActivity;
        boolean isPushAllowSplash = SplashHelper.shouldShowForConfig(remoteConfig);
        boolean splashTimeout = false;
        boolean isPush = false;
        // The reference time is the activity callbacks' backgroundTime. With interval 60 and 90 s
        // elapsed since then, 90000 > 60000 sets splashTimeout.
        long splashShowTime = XApplication.instance.getActivityCallbacks().backgroundTime;
        if (interval > 0) {
            splashTimeout = System.currentTimeMillis() - splashShowTime > interval * 1000;
        }
        if (activity instanceof NotificationActivity) {
            isPush = true;
        } else {
            int fromId = activity.getIntent().getIntExtra("extra_com_xb_topnews_stat_from_id", 0);
            String fromIdMessage = "tryShowSplash, fromId: " + fromId;
            // Other activities count as push-opened only when the intent extra equals the PUSH
            // source value; a missing extra defaults to 0.
            isPush = (fromId == PushReceivedHandler.SourceType.PUSH.getValue());
        }
        String summary = String.format(
                "tryShowSplash, mainProcess: %s, isSplash: %s, isBlockKill: %s, isPush: %s, isPushAllowSplash: %s, splashTimeout: %s",
                mainProcess, isSplash, isBlockKill, isPush, isPushAllowSplash, splashTimeout);
        // 推送, 必须要开启
        if (isPush && !isPushAllowSplash) {
            return false;
        }

        // Besides the push rule above, every condition must hold: main process, not
        // SplashActivity, not EmptyActivity or SsoActivity, config permission and an elapsed
        // interval.
        return mainProcess && !isSplash && !isBlockKill && isPushAllowSplash && splashTimeout;
    }
}
