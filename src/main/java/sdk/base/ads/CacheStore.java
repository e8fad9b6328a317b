package sdk.base.ads;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.news.common.ad.cache.CacheEntry;
import com.news.common.ad.cache.pool.NativeAdPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.AdView;
import app.ads.facebook.FacebookAdapter;

/**
 * The ad SDK's store of zones (PlacementCounter by zone id, filled from the remote config) and
 * of the ads they keep ahead; tells the app's ad server which ads are cached ("sdk_cache").
 */
public class CacheStore implements StatsReporter {
    public static CacheStore instance;

    public final Context context;
    public final app.util2.AdLoader requester;
    public final String publisherId;
    public final Map<String, PlacementCounter> placements = new LinkedHashMap<>();
    public final List<PlacementCounter> placementList = new ArrayList<>();
    public final Map<String, CacheEntry> entries = new HashMap<>();
    public final Map<String, FacebookAdapter> adapters = new LinkedHashMap<>();
    public boolean configReady;

    public CacheStore(Context context, app.util2.AdLoader requester, String publisherId) {
        this.context = context.getApplicationContext();
        this.requester = requester;
        this.publisherId = publisherId;
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            throw new RuntimeException("CacheStore need init");
        }
        return instance;
    }

    public void register(String name, FacebookAdapter adapter) {
        adapters.put(name, adapter);
    }

    public void setConfigReady(boolean configReady) {
        this.configReady = configReady;
    }

    /**
     * Adds a network placement to the zone, making the zone on first use.
     */
    public void addPlacementId(String zoneId, String placementId) {
        PlacementCounter counter = placements.get(zoneId);
        if (counter == null) {
            String source = adapters.isEmpty() ? "facebook" : adapters.keySet().iterator().next();
            counter = new PlacementCounter(context, zoneId, source);
            placements.put(zoneId, counter);
            entries.put(zoneId, new NativeAdPool(zoneId, counter));
        }
        counter.addPlacementId(placementId);
    }

    /**
     * Takes a ready ad of the network placement from the zone that keeps it (source, when given,
     * must be the zone's network); the zone, if enabled, then loads a new one in its place. Null
     * when no zone keeps the placement or none of its ads is ready.
     */
    public AdView takeAd(String source, String placementId) {
        if (placementId == null) {
            return null;
        }
        for (PlacementCounter counter : placements.values()) {
            AdLoader loader = counter.loaders.get(placementId);
            if (loader == null || (source != null && !source.isEmpty() && !source.equals(loader.source))) {
                continue;
            }
            AdView ad = loader.takeAd();
            if (ad != null) {
                if (counter.enabled) {
                    loader.reload();
                }
                return ad;
            }
        }
        return null;
    }

    /**
     * The zone's cached ads as JSON: [{"placement_id": id, "count": ready ads}], "[]" for none.
     */
    public String getSdkCache(String zoneId) {
        JsonArray array = new JsonArray();
        PlacementCounter counter = placements.get(zoneId);
        if (counter != null) {
            for (Map.Entry<String, AdLoader> entry : counter.loaders.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("placement_id", entry.getKey());
                item.addProperty("count", entry.getValue().getReadyCount());
                array.add(item);
            }
        }
        return array.toString();
    }

    public String getCache(String zoneId) {
        return getSdkCache(zoneId);
    }

    public String get(String zoneId) {
        return getSdkCache(zoneId);
    }
}
