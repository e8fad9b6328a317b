package ad.placement;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.frequency.AdFrequencyCache;
import app.ad.AdListener;

/**
 * The interstitial placements of the app: their config (XbPlacementItem[], fetched from the ad
 * server), an InterstitialAdManager loading each, and the listeners of each placement, told
 * through one CallbackDispatcher.
 */
public class Listener {
    public final Context context;
    public final Map<String, List<AdListener>> callbacks = new HashMap<>();
    public final Map<String, LoadOwner> loaders = new HashMap<>();
    public final AdFrequencyCache frequencyCache = new AdFrequencyCache();
    public final CallbackDispatcher dispatcher = new CallbackDispatcher(this);
    /**
     * Set until the first load result; that result then turns the request factory's cache on.
     */
    public boolean allowCache = true;
    public boolean fetched;
    public XbPlacementItem[] cachedConfig;
    public RequestCall pendingFetch;

    public Listener(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setOwner(Listener manager, RequestCall pendingFetch) {
        manager.pendingFetch = pendingFetch;
    }

    /**
     * Makes a loader for each configured placement (the loaders were cleared before) and starts its
     * first load.
     */
    public void applyConfig(XbPlacementItem[] items) {
        for (XbPlacementItem item : items) {
            if (item == null || item.getXbPlacement() == null) {
                continue;
            }
            if (item.getSdkGroup() != null) {
                // The group is tried highest price first.
                Arrays.sort(item.getSdkGroup(), new AllianceItemComparator(this));
                frequencyCache.updateReqIntervals(item.getSdkGroup());
            }
            InterstitialAdManager manager = new InterstitialAdManager(frequencyCache, context, item.getXbPlacement(), item);
            manager.externalListener = dispatcher;
            loaders.put(item.getXbPlacement(), manager);
            // The placement's first ad is loaded ahead; each later one after the last is dismissed.
            if (item.getSdkGroup() != null) {
                manager.requestLoad();
            }
        }
    }
}
