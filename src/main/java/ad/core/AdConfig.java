package ad.core;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ad.error.AdFactory;
import app.ads.facebook.FacebookAdapter;

/**
 * The ad SDK's configuration: the server it asks (publisherId is the SDK integration url, key the
 * rewarded-video url), the networks registered with it, and each network's placement settings.
 */
public class AdConfig {
    public static AdConfig instance;

    public final Context context;
    public final app.util2.AdLoader requester;
    public final String publisherId;
    public final String key;
    public final Map<String, Map<String, String>> placementConfigs = new HashMap<>();
    public final Map<String, FacebookAdapter> adapters = new LinkedHashMap<>();

    public AdConfig(Context context, app.util2.AdLoader requester, String publisherId, String key) {
        this.context = context.getApplicationContext();
        this.requester = requester;
        this.publisherId = publisherId;
        this.key = key;
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            throw new RuntimeException("AdConfig need init");
        }
        return instance;
    }

    /**
     * Registers a network, which then makes its source's ads (AdFactory); its placement settings
     * start empty.
     */
    public void register(String name, FacebookAdapter adapter) {
        adapters.put(name, adapter);
        AdFactory.sourceFactories.put(name, adapter);
        if (!placementConfigs.containsKey(name)) {
            placementConfigs.put(name, new HashMap<String, String>());
        }
    }
}
