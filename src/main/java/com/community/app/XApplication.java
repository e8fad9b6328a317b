package com.community.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.community.app.net.bean.RemoteConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.xb.topnews.localevent.LocalEvent;
import com.xb.topnews.sync.AccountSyncService;

import app.DeepLinkHandlerV2;
import app.analytics2.DeeplinkReporter;
import app.analytics2.DeferredLinkFetcher;
import app.bootstrap.ActivityLifecycleTracker;
import app.bootstrap.AppConstants;
import app.bootstrap.AppInitThread;
import app.bootstrap.AppUtils;
import app.bootstrap.BooleanConsumer;
import app.bootstrap.DeviceInfoThread;
import app.bootstrap.ImageConfigProvider;
import app.bootstrap.InitSubscriber;
import app.bootstrap.LocalEventFetcher;
import app.bootstrap.MemoryCacheParamsSupplier;
import app.bootstrap.NavigationService;
import app.bootstrap.RxErrorConsumer;
import app.bootstrap.StatConfigProvider;
import app.bootstrap.TimeoutHandler;
import app.bootstrap.WebViewServiceConnection;
import app.component.ComponentRegistry;
import app.link.DeepLinkRouter;
import app.localevent.LocalEventBus;
import app.popup.PopupEventsListener;
import app.lottery.AppController;
import app.prefs.AppPrefs;
import app.prefs2.Preferences;
import app.prefs2.PrefsManager;
import app.remoteconfig.RemoteConfigManager2;
import app.stats.Stats;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The application: sets up prefs, images, http, stats, local events, deep links and the
 * components at start, tracks the activities, and reaches the webview process for cookies.
 */
public class XApplication extends Application {
    public static final String TAG = "XApplication";

    /**
     * Set first thing in onCreate, so every later caller in this process finds it.
     */
    public static XApplication instance;

    /**
     * Class names of the parts that bring their own component, loaded in this order.
     */
    public static final String[] COMPONENTS = {
            "com.xb.lottery.LotteryApp",
            "com.xb.topnews.ad.AdsApp",
    };

    /**
     * Device info is read on this thread; TimeoutHandler interrupts it after INIT_TIMEOUT_MS.
     */
    public static final long INIT_TIMEOUT_MS = 5000L;

    public ActivityLifecycleTracker activityCallbacks;
    public WebViewServiceConnection webViewConnection;
    public TimeoutHandler timeoutHandler;
    public Thread initThread;
    /**
     * Reports AppsFlyer's deferred deep link (the conversion) to the server; its release() sends
     * again what was kept for when a user id exists. Facebook's deferred app link is fetched at
     * start too (DeferredLinkFetcher).
     */
    public DeeplinkReporter deeplinkReporter;

    public static Thread getInitThread(XApplication app) {
        return app.initThread;
    }

    public static void setInitThread(XApplication app, Thread thread) {
        app.initThread = thread;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PrefsManager.initialize(this, RemoteConfigManager2.isMultiProcessEnabled(this)
                ? Preferences.PrefsMode.MULTI_PROCESS : Preferences.PrefsMode.SINGLE_PROCESS);
        AppPrefs.recordInstallTimestamp();
        AppConstants.init(this);

        RxJavaPlugins.setErrorHandler(new RxErrorConsumer(this));

        activityCallbacks = new ActivityLifecycleTracker(this);
        registerActivityLifecycleCallbacks(activityCallbacks);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ImagePipelineConfig imageConfig = ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
                .setMemoryTrimmableRegistry(new ImageConfigProvider(this))
                .setDownsampleEnabled(true)
                .setRequestListeners(java.util.Collections.singleton(new app.imagestats.ImageStatsListener(this)))
                .build();
        Fresco.initialize(this, imageConfig);

        // Before any request: the http client's header interceptor reads the cookies through it, and
        // the components loaded below already send requests.
        webViewConnection = new WebViewServiceConnection(this);
        AppUtils.initHttp(this);
        AppUtils.initAnalytics(this);

        ComponentRegistry registry = ComponentRegistry.getInstance();
        registry.addComponent(new NavigationService(this));
        registry.loadComponents(this, COMPONENTS);
        // The lottery screens' own upgrade check (UpgradeManager) runs only once the host enables it.
        getComponent().setEnabled(true);

        DeepLinkRouter.init(this);
        DeepLinkRouter.getInstance().register(new DeepLinkHandlerV2(this));

        LocalEventBus.init(this, new LocalEventFetcher(this));
        LocalEventBus.addListener(new PopupEventsListener());
        Stats.init(this, new StatConfigProvider(this));

        if (AppUtils.isMainProcess(this)) {
            // Device ids may block on some devices, so their thread is given a deadline.
            timeoutHandler = new TimeoutHandler(this);
            initThread = new DeviceInfoThread(this);
            initThread.start();
            timeoutHandler.sendEmptyMessageDelayed(1, INIT_TIMEOUT_MS);

            new AppInitThread(this).start();

            deeplinkReporter = new DeeplinkReporter(this);
            deeplinkReporter.initialize();
            new DeferredLinkFetcher(this).initialize();
        } else {
            Observable.create(new InitSubscriber(this))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BooleanConsumer(this), new RxErrorConsumer(this));
        }
    }

    public ActivityLifecycleTracker getActivityCallbacks() {
        return activityCallbacks;
    }

    public ActivityLifecycleTracker getActivityTracker() {
        return activityCallbacks;
    }

    public ActivityLifecycleTracker getActivityStack() {
        return activityCallbacks;
    }

    /**
     * The lottery part's component, which refreshes what a logged in user holds there.
     */
    public AppController getComponent() {
        return (AppController) ComponentRegistry.getInstance().getDeferredComponent();
    }

    /**
     * Reads the cookie for the url, from the webview process when it holds the cookies.
     */
    public String getSetting(String url) {
        return webViewConnection.fetchUrlContent(url);
    }

    /**
     * Stores the Set-Cookie values received for the url; true when any was stored.
     */
    public boolean matchesFilter(String url, List<String> cookies) {
        return webViewConnection.setCookies(url, cookies);
    }

    public void dispatchLocalEvents(LocalEvent[] events) {
        LocalEventBus.dispatch(events);
    }

    /**
     * Fetches the user's identities (jackets) again and stores them.
     */
    public void refreshIdentities() {
        AppUtils.fetchAllJacketInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(AppPrefs::setAllJackets, new RxErrorConsumer(this));
    }

    public void incAppOpenCount() {
        AppPrefs.incOpenCount();
    }

    /**
     * Applies the parts of a newly fetched remote config that live outside the config store:
     * keep-alive and account sync; the webview process is told to read the config again.
     */
    public void onRemoteConfigUpdated(RemoteConfig config) {
        webViewConnection.refresh();
        AppUtils.applyKeepLiveConfig(config.getKeepLive());
        RemoteConfig.AccountSync syncConfig = config.getAccountSync();
        if (syncConfig != null) {
            AccountSyncService.configureSync(this, syncConfig);
        }
    }
}
