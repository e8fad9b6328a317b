/*
 * Applies the ad part of a fetched remote config to the SDK's placement store on the subscribing
 * thread, then emits a single true and completes. For each zone ID with a non-null ad config, it
 * copies the cache size and cache valid time onto the matching placement counter and onto every
 * loader under it, and it registers the zone's placement IDs. RemoteConfigManager.prefetch runs
 * this on an io thread and passes the result to AdsMainThreadConsumer on the main thread, which
 * reloads the enabled placements.
 */
package app.remoteconfig;

import com.community.app.net.bean.RemoteConfig;
import com.xb.topnews.ad.ssp.bean.AdsConfig;

import app.ArrayUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import ads.sdk.SdkAdManager;
import sdk.base.ads.AdLoader;
import sdk.base.ads.CacheStore;
import sdk.base.ads.PlacementCounter;

import java.util.Iterator;
import java.util.Map;

public class AdConfigApplier implements ObservableOnSubscribe<Boolean> {
    /**
     * The ad config map returned by this config must be non-null, because subscribe iterates it
     * without a check.
     */
    public final RemoteConfig config;

    /**
     * The manager argument is not kept.
     */
    public AdConfigApplier(RemoteConfigManager ownerConfigManager, RemoteConfig config) {
        this.config = config;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        long startTs = System.currentTimeMillis();

        for (Map.Entry<String, AdsConfig.AdConfig> entry : config.getAdConfigs().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            AdsConfig.AdConfig adConf = entry.getValue();
            String zoneId = entry.getKey();

            CacheStore sr = (CacheStore) SdkAdManager.getInstance().getStatsReporter();
            // The counter's enabled flag is saved and switched off while its settings change, then
            // restored at the end of the iteration. A zone with no counter at this point skips
            // both steps.
            boolean statusTemp = false;
            PlacementCounter stats = sr.placements.get(zoneId);
            if (stats != null) {
                statusTemp = stats.enabled;
                stats.setEnabled(false);
            }
            int cacheSzTemp = adConf.getCacheSize();
            PlacementCounter stats1 = sr.placements.get(zoneId);
            if (stats1 != null) {
                stats1.cacheSize = cacheSzTemp;
                for (Iterator iterator = stats1.loaders.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry adEntry = (Map.Entry) iterator.next();
                    ((AdLoader) adEntry.getValue()).setCacheSize(cacheSzTemp);
                }
            }

            int cacheValidTimeTemp = adConf.getCacheValidTime();
            PlacementCounter stats2 = sr.placements.get(zoneId);
            if (stats2 != null) {
                stats2.cacheValidTime = cacheValidTimeTemp;
                for (Iterator iterator = stats2.loaders.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry adEntry = (Map.Entry) iterator.next();
                    ((AdLoader) adEntry.getValue()).setCacheValidTime(cacheValidTimeTemp);
                }
            }
            // The single placement ID is registered first, then each ID from the list. A list that
            // ArrayUtils.isEmpty reports as empty adds nothing more.
            sr.addPlacementId(zoneId, adConf.getListPlacementId());
            if (!ArrayUtils.isEmpty(adConf.getListPlacementIds())) {
                for (String s : adConf.getListPlacementIds()) {
                    sr.addPlacementId(zoneId, s);
                }
            }
            if (stats != null) {
                stats.setEnabled(statusTemp);
            }
        }

        String msg = "config ad io thread, used: " + (System.currentTimeMillis() - startTs) + "ms";

        // Exactly one value is emitted, so the main-thread consumer runs once per applied config.
        emitter.onNext(true);
        emitter.onComplete();
    }
}
