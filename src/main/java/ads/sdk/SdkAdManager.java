/*
 * Sets up the ad stack. The constructor stores the init callback, creates the shared CacheStore
 * and AdConfig singletons only if they are absent, replaces the AdManager singleton, and starts
 * each adapter's initialization. All three get the same AdRequester, so their requests go through
 * the init callback. When an adapter reports success, registerAdapter adds it to whichever of the
 * three singletons its marker interfaces select, so those singletons must exist before any adapter
 * succeeds.
 */
package ads.sdk;

import android.app.Application;

import ad.core.AdConfig;
import ad.ssp.holder.AdConfigMarker;
import ad.ssp.holder.AdEventMarker;
import ad.ssp.holder.AdHost;
import ad.ssp.holder.AdItemMarker;
import ad.ssp.holder.AdPlaceholder;
import app.ad.AdManager;
import app.ads.facebook.FacebookAdapter;
import sdk.base.ads.CacheStore;
import sdk.base.ads.StatsReporter;
import app.util2.AdLoader;

public class SdkAdManager {
    public static final String TAG;

    public static SdkAdManager instance;
    /**
     * This is created during field initialization, before the constructor body runs. It reads
     * initCallback only when a request is made, so assigning the callback afterwards is enough.
     */
    public AdLoader adLoader = new AdRequester(this);
    public SdkCallback initCallback;

    static {
        TAG = "h";
    }

    public SdkAdManager(FacebookAdapter[] adapters, AdProvider[] adProviders,
                 Application application, SdkCallback callback, String publisherId, String key) {
        initCallback = callback;
        if (CacheStore.instance == null) {
            CacheStore.instance = new CacheStore(application, adLoader, publisherId);
        }
        if (AdConfig.instance == null) {
            AdConfig.instance = new AdConfig(application, adLoader, publisherId, key);
        }
        // Unlike the two above, this is assigned every time, replacing any earlier AdManager
        // instance.
        AdManager.instance = new AdManager(application, adLoader, publisherId);
        for (FacebookAdapter adapter : adapters) {
            AdHost adHost = new InitSuccessHandler(this, adapter);
            AdPlaceholder adPlaceholder = new InitFailureHandler(this);
            adapter.initialize(application, adHost, adPlaceholder);
        }

        for (AdProvider provider : adProviders) {
            if (provider != null) {
                throw null;
            }
        }
    }

    public static SdkCallback getInitCallback(SdkAdManager manager) {
        return manager.initCallback;
    }

    public StatsReporter getStatsReporter() {
        return CacheStore.getInstance();
    }

    public boolean isStatsReady() {
        return CacheStore.instance != null;
    }

    public static void dispatchAdapter(SdkAdManager manager, FacebookAdapter adapter) {
        manager.registerAdapter(adapter);
    }

    public static SdkAdManager getInstance() {
        if (instance == null) throw new RuntimeException("SdkAdManager need init");
        return instance;
    }

    /**
     * An adapter that implements several markers is registered in each matching store under its
     * getName() key.
     */
    public final void registerAdapter(FacebookAdapter adapter) {
        if (adapter instanceof AdItemMarker) {
            AdManager.getInstance().register(adapter.getName(), adapter);
        }
        if (adapter instanceof AdEventMarker) {
            CacheStore.getInstance().register(adapter.getName(), adapter);
        }
        if (adapter instanceof AdConfigMarker) {
            AdConfig.getInstance().register(adapter.getName(), adapter);
        }
    }

    public app.modules.ads.core.loader.AdLoaderManager loaderManager;

    /**
     * The same store as getStatsReporter.
     */
    public StatsReporter getAdStore() {
        return CacheStore.getInstance();
    }

    /**
     * Created on the first call and reused after that.
     */
    public app.modules.ads.core.loader.AdLoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new app.modules.ads.core.loader.AdLoaderManagerImpl();
        }
        return loaderManager;
    }
}
