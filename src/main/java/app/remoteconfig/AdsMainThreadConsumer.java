/*
 * Runs on the main thread after AdConfigApplier has finished. It reloads every enabled placement
 * counter, both those in the store's map and those in its list, and then flags the ad store's
 * config as ready. The emitted value itself is ignored.
 */
package app.remoteconfig;

import io.reactivex.functions.Consumer;
import ads.sdk.SdkAdManager;
import sdk.base.ads.CacheStore;
import sdk.base.ads.PlacementCounter;
import sdk.base.ads.StatsReporter;

import java.util.Map;

public class AdsMainThreadConsumer implements Consumer {

    public AdsMainThreadConsumer(RemoteConfigManager o) {

    }

    @Override
    public void accept(Object o) throws Exception {
        long startTs = System.currentTimeMillis();

        StatsReporter statsReporter = SdkAdManager.getInstance().getStatsReporter();
        Map<String, PlacementCounter> placementStats = ((CacheStore) statsReporter).placements;
        // Disabled counters are left untouched. Each map value must be non-null, because its
        // enabled flag is read without a check.
        for (Map.Entry<String, PlacementCounter> entry : placementStats.entrySet()) {
            PlacementCounter placement = entry.getValue();
            if (placement.enabled) {
                placement.reload();
            }
        }
        for (PlacementCounter placementStat : ((CacheStore) statsReporter).placementList) {

            if (placementStat.enabled) {
                placementStat.reload();
            }
        }

        ((CacheStore) SdkAdManager.getInstance().getStatsReporter()).setConfigReady(true);


        String msg = "config ad main thread, used: " + (System.currentTimeMillis() - startTs) + "ms";
    }
}
