/*
 * Handles the reply to RemoteConfigManager's config request. On success it stores the config,
 * starts MultiProcessSwitchThread, loads URL levels, pushes the ad frequency control into every
 * placement and loader, notifies the application, decides whether to prefetch and schedules the
 * next fetch. On failure it only marks the ad store ready and schedules the next fetch. Both paths
 * clear the manager's fetching flag.
 */
package app.remoteconfig;

import android.content.Context;

import com.community.app.XApplication;
import com.community.app.net.bean.RemoteConfig;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.ssp.bean.AdsConfig;

import app.prefs.AppPrefs;
import app.service.BroadcastScheduler;
import ads.sdk.SdkAdManager;
import sdk.base.ads.AdLoader;
import sdk.base.ads.CacheStore;
import sdk.base.ads.PlacementCounter;
import sdk.base.ads.StatsReporter;
import app.net.http.RequestCallback;
import net.garbemex.UrlLevelManager;

import java.util.Iterator;
import java.util.Map;

public class RemoteConfigCallback implements RequestCallback {

    public final RemoteConfigManager owner;
    public final RemoteConfigManager2 configStore;
    public final Context context;

    public RemoteConfigCallback(RemoteConfigManager owner, RemoteConfigManager2 ownerConfigStore, Context context){
        this.owner = owner;
        this.configStore = ownerConfigStore;
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {
        RemoteConfig config = (RemoteConfig) data;
        long startTs = System.currentTimeMillis();
        AppPrefs.setRemoteConfigFetchedTs(System.currentTimeMillis());

        // This is set before prefetch below, which reads the config field of
        // RemoteConfigManager2.getInstance and returns early when it is null.
        configStore.config = config;
        new MultiProcessSwitchThread(configStore, context, config).start();
        // load url levels
        UrlLevelManager.getInstance().loadDomainLevels(config.getDomainLevels());

        AdsConfig.SspAdvertCfg adCfg = config.getSspAdvertCfg();
        if (adCfg != null) {
            StatsReporter sr = SdkAdManager.getInstance().getStatsReporter();
            FrequencyControl frequencyControl = adCfg.getPlacementFrequencyControl();
            for (Map.Entry<String, PlacementCounter> entry : ((CacheStore) sr).placements.entrySet()) {
                PlacementCounter placement = entry.getValue();
                placement.frequencyControl = frequencyControl;
                for (Iterator iterator = placement.loaders.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry loaderEntry = (Map.Entry) iterator.next();
                    ((AdLoader) loaderEntry.getValue()).setFrequencyControl(frequencyControl);
                }
            }
        }

        XApplication.instance.onRemoteConfigUpdated(config);
        // Prefetch runs unless the last fetch time is in the past and newer than the last
        // prefetch. Example: fetch 1000, prefetch 500 and now 2000 gives 500 < 1000, so prefetch
        // is skipped and flagged. With both times at 0, 0 < 0 is false, so prefetch runs.
        if (!(RemoteConfigManager.getLastFetchTime(owner) < System.currentTimeMillis()
                && RemoteConfigManager.getLastPrefetchTime(owner) < RemoteConfigManager.getLastFetchTime(owner))) {
            owner.prefetch(this.context);
        } else {
            RemoteConfigManager.setPrefetchSkipped(owner, true);
        }

        scheduleRefresh();
        // Cleared last, so a fetchRemoteConfig call made while this body runs still returns early.
        RemoteConfigManager.setFetching(owner, false);

        String msg = "used: " + (System.currentTimeMillis() - startTs) + "ms";
    }

    @Override
    public void onError(int statusCode, String errMsg) {
        // Clears fetching so that the next attempt can start. The ad store is marked config-ready
        // even though no new ad config was applied.
        RemoteConfigManager.setFetching(owner, false);
        String msg = "onFailed, status: " + statusCode;
        ((CacheStore) SdkAdManager.getInstance().getStatsReporter()).setConfigReady(true);
        scheduleRefresh();
    }

    /**
     * Schedules the next fetch broadcast using the refresh frequency of RemoteConfigManager2's
     * current config, passed unchanged as the delay. Values below 10000, including 0 and
     * negatives, schedule nothing, so refreshing stops until something else triggers a fetch.
     */
    public final void scheduleRefresh() {
        RemoteConfig.Config o = RemoteConfigManager2.getInstance(context).getConfig();
        long freq = o.getRefreshFreq();
        if (freq >= 10000) {
            BroadcastScheduler.schedule(context, "action.fetch_remote_config", freq);
        }
    }


}
