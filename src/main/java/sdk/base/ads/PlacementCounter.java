package sdk.base.ads;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One ad zone of the app (a key of the remote config's ad configs): its network placement ids,
 * each with a loader keeping ads ahead, and the cache size, cache time and frequency rules they
 * share. A disabled zone is not reloaded.
 */
public class PlacementCounter {
    public final Context context;
    public final String zoneId;
    public final String source;
    public boolean enabled = true;
    public int cacheSize = 1;
    public int cacheValidTime;
    public FrequencyControl frequencyControl;
    public final Map<String, AdLoader> loaders = new LinkedHashMap<>();

    public PlacementCounter(Context context, String zoneId, String source) {
        this.context = context;
        this.zoneId = zoneId;
        this.source = source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addPlacementId(String placementId) {
        if (placementId == null || placementId.isEmpty() || loaders.containsKey(placementId)) {
            return;
        }
        AdLoader loader = new AdLoader(context, source, placementId);
        loader.setCacheSize(cacheSize);
        loader.setCacheValidTime(cacheValidTime);
        loader.setFrequencyControl(frequencyControl);
        loaders.put(placementId, loader);
    }

    public void reload() {
        for (AdLoader loader : loaders.values()) {
            loader.reload();
        }
    }
}
