/*
 * Fetches the remote config from the server and, after a successful fetch, prefetches what it
 * lists. fetchRemoteConfig sends a POST with device, locale and current config version, and hands
 * the reply to RemoteConfigCallback, which clears the fetching flag and may call prefetch.
 * prefetch warms the image cache for the listed pages, schedules a report broadcast and fetches
 * placement config. It then applies the ad config with AdConfigApplier on an io thread, after
 * which AdsMainThreadConsumer reloads placements on the main thread. The timestamps and flags are
 * plain fields that RemoteConfigCallback reaches through the static accessors.
 */
package app.remoteconfig;

import android.content.Context;
import android.os.Build;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;

import app.bootstrap.AppConstants;
import app.ArrayUtils;
import app.service.BroadcastScheduler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util2.AppUtils;
import app.net.http.JsonResponseParser;
import app.net.http.CommonParams;
import app.net.http.RequestCallback;
import app.web.cache.ImageCacheManager;

public class RemoteConfigManager {

    public static final String TAG = "p";
    /**
     * True from the moment a request is sent until RemoteConfigCallback handles the reply. While
     * it is set, fetchRemoteConfig does nothing.
     */
    public boolean fetching = false;
    /**
     * RemoteConfigCallback compares this with lastPrefetchTime to decide whether a prefetch is
     * due. Both start at 0.
     */
    public long lastFetchTime = 0;

    public long lastPrefetchTime = 0;
    /**
     * Set when RemoteConfigCallback skips a prefetch, and cleared when prefetch starts.
     */
    public boolean prefetchSkipped = false;

    public static RemoteConfigManager instance;

    public void recordPrefetchTime(){
        lastPrefetchTime = System.currentTimeMillis();
    }

    public void recordFetchTime(){
        lastFetchTime = System.currentTimeMillis();
    }

    public static long getLastFetchTime(RemoteConfigManager owner) {
        return owner.lastFetchTime;
    }

    public static long getLastPrefetchTime(RemoteConfigManager owner) {
        return owner.lastPrefetchTime;
    }

    /**
     * This setter and setFetching store the value and return it unchanged.
     */
    public static boolean setPrefetchSkipped(RemoteConfigManager owner, boolean prefetchSkipped) {
        owner.prefetchSkipped = prefetchSkipped;
        return prefetchSkipped;
    }

    public static boolean setFetching(RemoteConfigManager owner, boolean fetching) {
        owner.fetching = fetching;
        return fetching;
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void markFetchTime() {
        lastFetchTime = System.currentTimeMillis();
    }


    public void fetchRemoteConfig(Context context) {
        XApplication application = XApplication.instance;
        if (application == null) {
            return;
        }
        // In the background no request is sent. The next attempt is scheduled from the stored
        // refresh frequency, with the same 10000 minimum that RemoteConfigCallback.scheduleRefresh
        // uses.
        if (!application.getActivityCallbacks().isForeground()) {
            long freq = RemoteConfigManager2.getInstance(context).getConfig().getRefreshFreq();
            if (freq >= 10000) {
                BroadcastScheduler.schedule(context, "action.fetch_remote_config", freq);
            }
            return;
        }
        if (fetching) {
            return;
        }
        fetching = true;
        RemoteConfigManager2 configModel = RemoteConfigManager2.getInstance(context);
        String configVer = configModel.getConfig().getVersion();
        RequestCallback callback = new RemoteConfigCallback(this, configModel, context);
        CommonParams builder = new CommonParams("https://service.example/api/user/get_remote_config");
        builder.params.put("manufacturer", Build.MANUFACTURER);
        builder.params.put("model", Build.MODEL);
        builder.params.put("country", AppConstants.country);
        builder.params.put("language", AppConstants.language);
        builder.params.put("config_version", configVer);
        String query = builder.toJson().toString();
        AppUtils.postRequest(builder.url, query, new JsonResponseParser<>(RemoteConfig.class, "data"), callback);

    }


    public void prefetch(Context context) {
        // Cleared even when the method returns early for a null config.
        prefetchSkipped = false;
        long startTs = System.currentTimeMillis();
        RemoteConfig config = RemoteConfigManager2.getInstance(context).config;
        if (config == null) {
            return;
        }

        RemoteConfig.PrefetchPage[] pages = config.getPrefetchPages();
        if (ArrayUtils.lengthOf(pages) > 0) {
            for (RemoteConfig.PrefetchPage page : pages) {
                ImageCacheManager.getInstance(context).load(page.getUrl(), null, null);
            }
        }

        // The report broadcast is scheduled with a delay of 0.
        BroadcastScheduler.schedule(context, "action.fetch_report_apl", 0L);
        ad.placement.PlacementManager.fetchConfig(context);
        // apply ad config on an io thread, then finish on the main thread
        Observable.create(new AdConfigApplier(this, config))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdsMainThreadConsumer(this));

    }

}
