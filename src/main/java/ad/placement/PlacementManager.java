package ad.placement;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdConfig;
import app.ad.AdManager;
import app.ads.AdConstants;

/**
 * The one placement Listener of the app (made by app.ad.AdManager).
 */
public class PlacementManager extends Listener {
    public static PlacementManager instance;

    public PlacementManager(Context context) {
        super(context);
    }

    /**
     * Asks the ad SDK's server (the SDK integration url) for the placements' config
     * (XbPlacementItem[]); ConfigFetchCallback applies it when it changed. Run when the ads start
     * (AdsApp) and after each remote config. Nothing is asked before the ad SDK is set up, nor
     * while a request is still pending.
     */
    public static void fetchConfig(Context context) {
        if (AdManager.instance == null || AdConfig.instance == null) {
            return;
        }
        if (instance == null) {
            instance = new PlacementManager(context);
        }
        if (instance.pendingFetch != null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("client", AdConstants.clientName);
        params.put("version", AdConstants.versionName);
        RequestCall call = AdManager.getInstance().requester.loadAd(AdConfig.getInstance().publisherId, params,
                new ConfigFetchCallback(instance), XbPlacementItem[].class);
        setOwner(instance, call);
    }
}
