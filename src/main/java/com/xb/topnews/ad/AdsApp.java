/*
 * Bootstraps the ad subsystem when the host application initializes this component. initComponent
 * saves the application in a static instance, registers an activity tracker, fills AdConstants
 * from device and app data, and creates the analytics manager. It then wires the ads manager, the
 * SDK ad manager, the loader listeners, the native ad view manager, the placement config fetch and
 * the ad service, in that order. Most singletons are created only when their static instance is
 * null, so a second call keeps them. SdkAdManager.instance is replaced on every call. The static
 * getters return null until initComponent has run.
 */
package com.xb.topnews.ad;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import analytics.upload.AnalyticsManager;
import app.component.Component;
import app.ads.ActivityTracker;
import app.ads.AdConstants;
import app.modules.ads.core.AdLoadListener;
import app.ads.AdsConfigProvider;
import app.modules.ads.core.AdsManager;
import app.ads.AdsModule;
import app.modules.ads.core.adapter.impl.AdAdapterImpl;
import app.modules.ads.core.handler.impl.AdServiceHandler;
import ad.ssp.holder.AdLoader;
import app.modules.ads.core.loader.AdLoaderManager;
import app.modules.ads.core.loader.AdLoaderManagerImpl;
import app.modules.ads.core.service.AdService;
import app.util2.AppUtils;
import ads.sdk.registry.ProviderRegistry;
import ads.sdk.SdkAdManager;
import ads.sdk.SdkCallback;
import app.modules.ads.sdk.SdkProvider;
import ad.placement.PlacementManager;
import ad.nativeview.NativeAdViewManager;
import ads.ui.facebook.FacebookAdViewFactory;
import com.xb.topnews.component.BaseComponentApp;

import java.util.Map;
import java.util.TimeZone;

@Keep
public class AdsApp implements BaseComponentApp {
    public static final String TAG = "AdsApp";
    /**
     * Set at the start of initComponent; the static getters read through it and return null before
     * then.
     */
    public static AdsApp sInstance;
    public Application application;

    /**
     * Registered with the application as activity lifecycle callbacks, so it sees every activity
     * created after initComponent.
     */
    public ActivityTracker mAppLifecycle;

    @Nullable
    public static ActivityTracker getAppLifecycle() {
        if (sInstance != null) {
            return sInstance.mAppLifecycle;
        }
        return null;
    }

    @Nullable
    public static Application getApplication() {
        if (sInstance != null) {
            return sInstance.application;
        }
        return null;
    }

    @Override
    public void initComponent(Application app) {
        // Must be assigned first, because initDeviceConstant and initAnalytics read it directly
        // and through getResources, which would throw NullPointerException otherwise.
        this.application = app;
        sInstance = this;

        mAppLifecycle = new ActivityTracker(app);
        app.registerActivityLifecycleCallbacks(mAppLifecycle);

        initDeviceConstant();
        initAnalytics();

        if (AdsManager.instance == null) {
            AdsManager.instance = new AdsManager();
        }
        AdsManager adsManager = AdsManager.instance;
        SdkProvider[] providers = ProviderRegistry.providers;
        // Assigned before PlacementManager.fetchConfig below reads adsManager.application.
        adsManager.application = app;
        AdAdapterImpl[] adapters = {new AdAdapterImpl()};
        SdkCallback sdkCallback = adsManager.sdkCallback;
        // Replaced unconditionally, unlike the other singletons, and the loader manager below is
        // taken from this new instance.
        SdkAdManager.instance = new SdkAdManager(adapters, providers, app, sdkCallback,
                "https://apia.ads-backend.example/sdk_integration",
                "https://1.ads-backend.example/v1/advert/rewardedvideo/rd");
        AdLoaderManager loaderManager = SdkAdManager.getInstance().getLoaderManager();
        AdLoadListener loadListener = new AdLoadListener(adsManager);
        // The cast assumes the SDK manager returns an AdLoaderManagerImpl; any other
        // implementation throws ClassCastException here.
        AdLoaderManagerImpl loaderManagerImpl = (AdLoaderManagerImpl) loaderManager;
        // Stored on the manager first; both loops below then pass this same listener to the
        // loaders held in the map and to those held in the list.
        loaderManagerImpl.loadListener = loadListener;
        // Hand the shared load listener to every registered loader.
        for (Map.Entry<String, AdLoader> entry : loaderManagerImpl.loaderMap.entrySet()) {
            entry.getValue().setLoadListener(loaderManagerImpl.loadListener);
        }
        for (AdLoader loader : loaderManagerImpl.loaders) {
            loader.setLoadListener(loaderManagerImpl.loadListener);
        }
        // The views third-party native ads are shown in (AdContainerViewHolder) come from here.
        if (NativeAdViewManager.instance == null) {
            NativeAdViewManager.instance = new NativeAdViewManager(new FacebookAdViewFactory());
        }
        // Runs after adsManager.application is set and before AdService is created.
        PlacementManager.fetchConfig(adsManager.application);
        AdServiceHandler serviceHandler = new AdServiceHandler();
        if (AdService.instance == null) {
            AdService.instance = new AdService(serviceHandler);
        }
    }

    private void initAnalytics() {
        // The provider receives this component, so it can reach the application and the resources
        // through it.
        AdsConfigProvider configListener = new AdsConfigProvider(this);
        if (AnalyticsManager.instance == null) {
            AnalyticsManager.instance = new AnalyticsManager(application, configListener);
        }
    }

    /**
     * Stores prefix, suffix, the package name and the version name; for example, release "13" gives the prefix "android_13",
     * and the suffix is the app's version name.
     */
    private void initDeviceConstant() {
        TimeZone timeZone = TimeZone.getDefault();
        String zoneId = timeZone.getID();
        String lang = getResources().getConfiguration().locale.getLanguage();
        String country = getResources().getConfiguration().locale.getCountry();
        String OSA = "android_" + android.os.Build.VERSION.RELEASE;
        AdConstants.prefix = OSA;
        String screenSize = getResources().getDisplayMetrics().widthPixels + "*" + getResources().getDisplayMetrics().heightPixels;

        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephonyManager.getNetworkOperator();
        String carrierName = telephonyManager.getNetworkOperatorName();

        String versionName = AppUtils.getAppVersionName(application);

        // The suffix and versionName both receive the same app version name.
        AdConstants.suffix = versionName;
        AdConstants.clientName = application.getPackageName();
        AdConstants.versionName = versionName;
    }

    @Override
    public Component getComponentService() {
        // Each call builds a fresh AdsModule bound to this component.
        return new AdsModule(this);
    }

    /**
     * Throws NullPointerException if called before initComponent has assigned application.
     */
    public Resources getResources() {
        return application.getResources();
    }
}
