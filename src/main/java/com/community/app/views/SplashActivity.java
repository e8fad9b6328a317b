/*
 * Runs the start screen. It holds the user for a timed window, loads the app configuration, may
 * show a splash ad, then opens the main tabs, wrapped in a login or first-join screen when needed.
 * onResume and tryNavigateToMain schedule message 100, and SplashHandler turns it into
 * navigateToMain. The first window focus starts the config load, from SplashHelper's ready config
 * or an RxJava chain of app.main.Splash* handlers, and requests the ad. Those handlers reach
 * activity state through the static accessors at the end. The flags hasToMain, clickedAd and
 * showingAd stop navigation from running twice or over an ad.
 */
package com.community.app.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.PageEvent;
import com.community.app.views.account.FirstJoinBaActivity;
import com.community.app.views.account.FirstLoginActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.snail.device.jni.EmulatorCheckService;
import com.xb.community.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.ad.views.AdVideoLandingActivity;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import com.forum.core.main.SplashAdRequestCallback;
import app.main.SplashChannelMapper;
import app.main.SplashConfigHandler;
import app.main.SplashEmulatorReceiver;
import app.main.SplashErrorHandler;
import app.main.SplashInitSubscriber;
import app.main.SplashSaveConfigHandler;
import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;
import app.service.BroadcastScheduler;
import app.smartlook.SmartlookChecker;
import app.splash.SplashHelper;
import app.stats.Stats;
import com.news.common.ad.cache.CacheEntry;
import sdk.base.ads.CacheStore;
import com.news.common.ad.cache.pool.NativeAdPool;
import app.net.api.RequestParams;
import app.report.tracker.ClickTrackReporter;
import ad.splash.SplashAdFragment;
import com.news.common.ad.util.AdUtils;
import app.net.http.JsonResponseParser;
import app.web.cache.ImageCacheManager;
import app.analytics2.WeakActivityHolder;
import app.prefs2.PrefsManager;
import ads.sdk.SdkAdManager;
import app.ui.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity implements SplashAdFragment.SplashAdListener {

    /**
     * onCreate picks MODE_SHOW_AD when the launching intent's action is action.show_ad; in that
     * mode navigateToMain only closes this screen.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_SHOW_AD = 2;
    public SplashHandler handler;
    /**
     * Splash window bounds in milliseconds; on the first open onCreate adds 1000 to each, giving
     * 3000 and 5000.
     */
    public int minSplashTime = 2000;
    public int maxSplashTime = 4000;
    public int mSplashMode = MODE_NORMAL;

    /**
     * Wall-clock time taken in onCreate; the time elapsed since then decides how long message 100
     * waits.
     */
    public long startTime;
    /**
     * Elapsed milliseconds at the first pause; it stays 0 until then, and onResume compares it
     * with mainDelay.
     */
    public long pausedDuration;

    public boolean mResumed = false;
    public AppConfig appConfig;
    /**
     * An ad that arrived while paused; the next onResume shows it and clears this field.
     */
    public AdvertData pendingAd;
    public boolean splashDestroyed = false;
    public boolean showingAd = false;
    public boolean clickedAd = false;
    public boolean focusHandled = false;
    /**
     * Set by the first full pass of navigateToMain, so later calls return before starting another
     * screen.
     */
    public boolean hasToMain = false;
    /**
     * Time that must pass before navigation; it starts at minSplashTime and becomes maxSplashTime
     * on the first window focus.
     */
    public int mainDelay = minSplashTime;
    /**
     * Holds the config-loading subscription so that onDestroy can dispose of it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public WeakActivityHolder emulatorChecker;

    public BroadcastReceiver emulatorReceiver = new SplashEmulatorReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        if (TextUtils.equals(getIntent().getAction(), "action.show_ad")) {
            mSplashMode = MODE_SHOW_AD;
        }

        // The cutout field exists only from API 28 on; SHORT_EDGES lets the splash draw into a
        // display cutout on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        splashDestroyed = false;
        SharedPreferences sp = getSharedPreferences("preference", Activity.MODE_PRIVATE);
        boolean isShort = sp.getBoolean("short", false);
        // firstOpen is read before the flag is written below, so the longer timing applies only on
        // the run that sends the shortcut request.
        boolean firstOpen = !isShort;

        // On the first start, ask the launcher for a home screen shortcut.
        if (!isShort) {
            Intent sc = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String name = getString(R.string.app_name);
            sc.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

            // Asks the launcher not to add a second icon with the same name.
            sc.putExtra("duplicate", false);

            Intent stockIntent = new Intent(Intent.ACTION_MAIN);
            stockIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            stockIntent.setClass(this, SplashActivity.class);
            stockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sc.putExtra(Intent.EXTRA_SHORTCUT_INTENT, stockIntent);

            Intent.ShortcutIconResource scon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R
                    .mipmap.ic_launcher);
            sc.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, scon);

            sendBroadcast(sc);

            SharedPreferences.Editor ed = sp.edit();
            // Storing the flag makes every later start skip this block.
            ed.putBoolean("short", true).apply();
        }

        if (firstOpen) {
            minSplashTime += 1000;
            maxSplashTime += 1000;
        }

        // Navigation may first happen after the minimum time; onWindowFocusChanged later raises
        // this to the maximum.
        mainDelay = minSplashTime;

        handler = new SplashHandler(this);
        startTime = System.currentTimeMillis();

        IntentFilter filter = new IntentFilter("com.xb.topnews.action.emulator_checked");
        // The receiver is unregistered in onDestroy, inside a try because unregistering can throw.
        registerReceiver(emulatorReceiver, filter);

        emulatorChecker = new WeakActivityHolder(this);
        emulatorChecker.release();
        SplashHelper.saveSplashShowTime();
    }

    /**
     * Does its work only when both the stored user id and the jacket id are non-zero. It schedules
     * the device-info upload at once, fetches the remote config, and refreshes identities if an
     * access token exists.
     */
    public final void initAppSession() {
        if (AppPrefs.getUid() != 0 && AppPrefs.getJacketId() != 0) {
            BroadcastScheduler.scheduleAction(getApplicationContext(), "action.upload_device_info", 0);
            RemoteConfigManager.getInstance().fetchRemoteConfig(getApplicationContext());

            if (CommonUtils.hasAccessToken()) {
                XApplication.instance.refreshIdentities();
            }

            SmartlookChecker.getInstance().isSmartlookAllowed();
        }
    }

    @Override
    public void onCountDownEnd() {
        // Replaces any pending message 100 with one sent at once, so the end of the ad countdown
        // moves on through SplashHandler unless an ad was clicked.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }

    @Override
    public void onAdSkip() {
        // showingAd makes tryNavigateToMain return early, and removing message 100 cancels the
        // pending timeout; onCountDownEnd and onResume can still move on.
        showingAd = true;
        handler.removeMessages(100);
    }

    @Override
    public void onAdReady(SspAdvert ad) {
        // Marking the ad as clicked stops message 100 from navigating and makes the next onResume
        // go straight to navigateToMain; the ad's link then opens.
        clickedAd = true;
        handler.removeMessages(100);
        AdUtils.openAdLink(ad, null);
    }

    @Override
    public void onAdClick(boolean isVideo, String svrId, org.nexage.sourcekit.vast.model.VASTModel downloadResult, AdObject.AdLink link) {
        // Video ads open a landing screen built from the VAST click-through, so downloadResult
        // must be non-null for them. Other ads open the link's URL or market URL by its open type,
        // and clickedAd sends the next onResume on to the main screen.
        clickedAd = true;
        handler.removeMessages(100);

        if (isVideo) {
            startActivity(AdVideoLandingActivity.createIntent(this, new VastLinkSources(), svrId,
                    downloadResult.getVideoClicks().getClickThrough(), "", false
                    , new vast.model.AdDownloadResult(downloadResult, "")));
        } else {
            AdUtils.openLink(this, link.getUrl(), link
                    .getMarketUrl(), link.getOpenType(), new VastLinkSources());
        }
    }

    // Message 100 moves on to the main screen unless an ad was clicked.
    private static class SplashHandler extends Handler {

        /**
         * A weak reference keeps a delayed message from holding a finished activity; once the
         * reference is cleared, the message does nothing.
         */
        public WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            switch (msg.what) {
                case 100: {
                    if (activity != null && !activity.clickedAd) {
                        activity.navigateToMain();
                    }
                }
                break;
            }
        }
    }

    /**
     * Prefetches each home tab's normal and selected icon into Fresco's disk cache so they are on
     * disk before the main tabs load; empty URLs are skipped.
     */
    public static void preloadTabIcons() {
        for (RemoteConfig.HomeTab tab : RemoteConfigManager2.getHomeTabs()) {
            if (!TextUtils.isEmpty(tab.getIcon())) {
                preloadImage(tab.getIcon());
            }
            if (!TextUtils.isEmpty(tab.getIconSelected())) {
                preloadImage(tab.getIconSelected());
            }
        }
    }

    public static void preloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToDiskCache(imageRequest, null);
    }

    /**
     * Fills the advertiser id, the derived id named appsflyerId, the device id and a unique id,
     * storing each in AppPrefs and in PrefsManager. The advertising-id client call blocks and
     * refuses the main thread, so this must run on a background thread.
     */
    public static void initDeviceIds() {
        AdvertisingIdClient.Info adInfo = null;
        String advertiserId = "";
        String appsflyerId = "";
        // Any of the three caught failures leaves advertiserId empty.
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(XApplication.instance);
            if (adInfo != null) {
                advertiserId = adInfo.getId();
            }

            String log = "advertiserId: " + advertiserId;
        } catch (IOException e) {
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }

        // Builds "35" followed by seven digits, each the last digit of a build field's length; a
        // board name of 12 characters adds the digit 2.
        StringBuilder builder = new StringBuilder("35");
        builder.append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10);

        appsflyerId = builder.toString();

        try {
            String serial = Build.class.getField("SERIAL").get(null).toString();
            // Turns the digit string into a UUID from two hash codes, the second from the serial
            // read by reflection; if that read fails, the literal word serial is hashed instead,
            // so an id is still produced.
            appsflyerId = new UUID(appsflyerId.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            appsflyerId = new UUID(appsflyerId.hashCode(), "serial".hashCode()).toString();
        }

        String log = "appsFlyerId: " + appsflyerId;

        AppPrefs.advertiserId = advertiserId;
        PrefsManager.putString("key.advertiser_id", advertiserId);
        AppPrefs.appsflyerId = appsflyerId;
        PrefsManager.putString("key.appsflyer_id", appsflyerId);

        String did = AppPrefs.getDid();
        // The installation id is fetched only when none is stored and is then saved; if
        // getInstallationUuid throws, did keeps the empty value it had.
        if (TextUtils.isEmpty(did)) {
            try {
                did = AppUtils.getInstallationUuid(XApplication.instance);
            } catch (RuntimeException e) {
                e.getMessage();
            }

            AppPrefs.setDid(did);
        }

        // All three device-id constants get the same value.
        AppConstants.deviceId = AppConstants.did = AppConstants.DID = did;

        // Prefers the derived id, then the advertiser id, and makes a random UUID only when both
        // are empty.
        String uniqueId = advertiserId;
        if (!TextUtils.isEmpty(appsflyerId)) {
            uniqueId = appsflyerId;
        } else if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        AppPrefs.uniqueId = uniqueId;
        PrefsManager.putString("key.unique_id", uniqueId);
    }

    /**
     * In ad mode this only finishes. Otherwise it runs once, building the MainTabActivity intent.
     * With no access token it opens FirstLoginActivity, and with a token and the first-join flag
     * it opens FirstJoinBaActivity; either carries the main intent as its destination.
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    public final void navigateToMain() {
        String log = "toMainActivity, mSplashMode: " + mSplashMode + ", hasToMain: " + hasToMain
                + ", mAppConfig: " + appConfig;
        if (mSplashMode == MODE_SHOW_AD) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        if (hasToMain) {
            return;
        }

        hasToMain = true;

        // Drops any queued message 100 so that SplashHandler does not call back here.
        handler.removeMessages(100);
        Intent intent = new Intent(this, MainTabActivity.class);
        // A loaded config marks the launch extras as registered.
        if (appConfig != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra.registered", true);
            intent.putExtra("extras", bundle);
        }

        if (CommonUtils.hasAccessToken()) {
            if (AppPrefs.isFirstJoinBa()) {
                Intent i = new Intent(this, FirstJoinBaActivity.class);
                i.putExtra("extra.dest_intent", intent);
                intent = i;
            } else {
                // Only the direct route to the main tabs records the config fetch time.
                RemoteConfigManager.getInstance().recordFetchTime();
            }
        } else {
            Intent i = FirstLoginActivity.newIntent(this, null, null, true);
            i.putExtra("extra.dest_intent", intent);
            intent = i;
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Stores a loaded config: the success flag, settings, user and jacket ids and session id.
     * enterBaId is copied only when this is not the first open and the id is positive.
     */
    public static void applyAppConfig(AppConfig appConfig) {
        AppPrefs.setAppConfigSuccess(true);
        AppPrefs.setAppSetting(appConfig.getSetting());

        AppPrefs.setUid(appConfig.getUserId());
        AppPrefs.setJacketId(appConfig.getJacketId());
        // Once a user id exists, the deferred deep links kept without one are reported again.
        if (appConfig.getUserId() > 0) {
            XApplication.instance.deeplinkReporter.release();
        }

        AppConstants.sessionId = appConfig.getSessionId();
        if (!AppPrefs.isFirstOpen()) {
            if (appConfig.getEnterBaId() > 0) {
                AppConstants.enterBaId = appConfig.getEnterBaId();
            }
        }
    }

    /**
     * Navigates only when no ad is showing, the activity is resumed and a config is set. With
     * mainDelay 5000 and 1800 ms elapsed, message 100 is posted for 3200 ms; at or past mainDelay
     * it navigates at once.
     */
    public final void tryNavigateToMain() {
        if (showingAd)
            return;
        if (!mResumed)
            return;
        if (appConfig == null) {
            return;
        }

        long delay = System.currentTimeMillis() - startTime;
        if (delay >= mainDelay) {
            handler.removeMessages(100);
            navigateToMain();
        } else {
            delay = mainDelay - delay;
            String info = "tryToMainActivity delayTime: " + delay;
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, delay);
        }
    }

    // Back is ignored while the splash screen is shown.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        // Only the first pause records elapsed time, so later pauses do not change it.
        if (pausedDuration == 0) {
            pausedDuration = System.currentTimeMillis() - startTime;
        }

        // No timeout fires while paused; onResume schedules it again.
        handler.removeMessages(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        String state = "onResume, showingAd: " + showingAd + ", clickedAd: " + clickedAd;

        // The order matters. A clicked ad moves on at once, and an ad that arrived while paused is
        // shown. A first pause at or past mainDelay navigates; otherwise the timeout is
        // maxSplashTime minus pausedDuration. On the first resume pausedDuration is 0, so with the
        // default limits message 100 waits 4000 ms.
        if (clickedAd) {
            navigateToMain();
        } else if (pendingAd != null) {
            showSplashAd(pendingAd);
            pendingAd = null;
        } else if (pausedDuration >= mainDelay) {
            handler.removeMessages(100);
            navigateToMain();
        } else {
            long delayTime = maxSplashTime - pausedDuration;

            String log = "onResume delayTime: " + delayTime;
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, delayTime);
        }

        // A page event is saved on every resume, including resumes that navigate away.
        PageEvent event = new PageEvent("splash", null);
        Stats.saveEvents(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }

        if (focusHandled) {
            return;
        }

        focusHandled = true;

        Intent emulatorCheckIntent = new Intent(this, EmulatorCheckService.class);
        try {
            // Failing to start the emulator-check service is ignored.
            startService(emulatorCheckIntent);
        } catch (Exception e) {
        }

        String procName = AppUtils.getProcessName();
        String log = "onCreate: " + procName;

        AppConfig splashConfig = SplashHelper.currentConfig;
        // A config that SplashHelper already holds is used at once and then cleared so it is not
        // used again. Otherwise the RxJava chain loads it on an io thread, with concatMap
        // prefetching 2 and saving each item. Results arrive on the main thread at
        // SplashConfigHandler or SplashErrorHandler.
        if (splashConfig != null) {
            appConfig = splashConfig;
            MainTabActivity.reportLocationIfEnabled(getApplicationContext());
            initAppSession();

            // The application component starts only for a positive user id.
            if (appConfig.getUserId() > 0) {
                XApplication.instance.getComponent().start();
            }

            preloadTabIcons();
            tryNavigateToMain();
            SplashHelper.currentConfig = null;
        } else {
            Disposable disposable =
                    Observable.create(new SplashInitSubscriber(this))
                            .subscribeOn(Schedulers.io())
                            .concatMap(new SplashChannelMapper(this), 2)
                            .doOnNext(new SplashSaveConfigHandler(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SplashConfigHandler(this),
                                    new SplashErrorHandler(this));
            // onDestroy clears this composite, which disposes of the chain if it is still running.
            disposables.add(disposable);
        }

        ClickTrackReporter.getInstance(this).flush();
        // From here on, navigation waits for the longer limit instead of the minSplashTime set in
        // onCreate.
        mainDelay = maxSplashTime;

        SplashAdRequestCallback listener = new SplashAdRequestCallback(this);

        RequestParams splashAdParams = new RequestParams("https://api.app.example/v2/advert/splash");
        // Posts a signed splash-ad request whose data field is parsed as AdvertData;
        // SplashAdRequestCallback receives the result.
        AdUtils.postSignedRequest(splashAdParams.action, splashAdParams.toJson()
                .toString(), new JsonResponseParser<AdvertData>(AdvertData.class, "data"), listener);

        // Once the ad SDK's stats are ready, the cache entry under the key sharp is warmed up, but
        // only if it is a NativeAdPool.
        if (SdkAdManager.getInstance().isStatsReady()) {
            CacheEntry entry = ((CacheStore) SdkAdManager.getInstance().getAdStore()).entries.get("sharp");
            if (entry instanceof NativeAdPool) {
                NativeAdPool adPool = (NativeAdPool) entry;
                adPool.warmUp();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timeout and the config load so neither reaches a destroyed activity;
        // splashDestroyed lets the handlers check for this.
        handler.removeMessages(100);
        disposables.clear();
        splashDestroyed = true;

        emulatorChecker.activityRef.clear();
        emulatorChecker = null;
        stopService(new Intent(this, EmulatorCheckService.class));

        try {
            // unregisterReceiver throws if the receiver is not registered, and that case is
            // ignored.
            unregisterReceiver(emulatorReceiver);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Shows a SplashAdFragment for the ad with the config's show time, or 5 when the config is
     * missing or its time is not positive; a null ad shows nothing.
     */
    public final void showSplashAd(AdvertData advertise) {
        SplashAdFragment fragment = null;
        if (advertise != null) {
            AdvertData.AdConfig adConfig = advertise.getConfig();
            int showTime = 0;
            if (adConfig != null) {
                showTime = adConfig.getShowTime();
            }
            if (showTime <= 0) {
                showTime = 5;
            }
            fragment = SplashAdFragment.create(advertise, showTime);
        }
        if (fragment != null) {
            // commitAllowingStateLoss lets this run after the activity state is saved without
            // throwing.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ad_container, fragment)
                    .commitAllowingStateLoss();
            findViewById(R.id.splash_bottom_logo).setVisibility(View.VISIBLE);
            // Once the ad is in place, the bottom logo is shown and the image cache is emptied.
            ImageCacheManager.getInstance(getApplicationContext()).clear();
        }
    }
    // ---- accessors for the splash's handlers (app.main.Splash*) ----

    public static boolean isDestroyed(SplashActivity activity) {
        return activity.splashDestroyed;
    }

    public static boolean isResumed(SplashActivity activity) {
        return activity.mResumed;
    }

    public static AppConfig getAppConfig(SplashActivity activity) {
        return activity.appConfig;
    }

    public static void setAppConfig(SplashActivity activity, AppConfig appConfig) {
        activity.appConfig = appConfig;
    }

    public static int getMinSplashTime(SplashActivity activity) {
        return activity.minSplashTime;
    }

    public static void setMainDelay(SplashActivity activity, int mainDelay) {
        // A handler's new mainDelay becomes the threshold that tryNavigateToMain and onResume
        // compare elapsed time with.
        activity.mainDelay = mainDelay;
    }

    public static void setPendingAd(SplashActivity activity, AdvertData ad) {
        // An ad stored here is shown by the next onResume.
        activity.pendingAd = ad;
    }

    public static void callShowSplashAd(SplashActivity activity, AdvertData ad) {
        activity.showSplashAd(ad);
    }

    public static void callInitAppSession(SplashActivity activity) {
        activity.initAppSession();
    }

    public static void callTryNavigateToMain(SplashActivity activity) {
        activity.tryNavigateToMain();
    }
}
