package ad.placement;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ad.AdInstance;

/**
 * Loads a placement's group of sources one after another (retryCount is the index of the one
 * being tried) until one fills; when all have failed the callback gets 5002 (no fill). Each
 * outcome is kept in sdkGroupInfos for the load logs.
 */
public class AdLoader {
    public static final int ERROR_NO_FILL = 5002;

    public final Context context;
    public WeakReference<LoadOwner> ownerRef = new WeakReference<>(null);
    public AdCallbackRelay callback;
    public final List<AllianceItem> sdkGroup = new ArrayList<>();
    public final List<AdSdkLogGroupInfoItem> sdkGroupInfos = new ArrayList<>();
    public AdInstance currentAd;
    public int retryCount;
    public boolean destroyed;
    public long itemStartTime;

    public AdLoader(Context context, AdCallbackRelay callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startLoad() {
        retryCount = 0;
        sdkGroupInfos.clear();
        loadNext();
    }

    public void loadNext() {
        if (destroyed) {
            return;
        }
        if (currentAd != null) {
            currentAd.setListener(null);
            currentAd.destroy();
            currentAd = null;
        }
        while (retryCount < sdkGroup.size()) {
            AllianceItem item = sdkGroup.get(retryCount);
            AdInstance ad = app.ad.AdLoader.createInstance(context, item);
            if (ad != null) {
                currentAd = ad;
                itemStartTime = System.currentTimeMillis();
                ad.setListener(new SdkLoadCallback(this, item));
                ad.loadAd();
                return;
            }
            retryCount++;
        }
        if (callback != null) {
            callback.onAdLoadError(null, ERROR_NO_FILL, "no fill");
        }
    }

    public void reportLoad(AdInstance ad, boolean success, int errorCode, String errorMsg, long duration) {
        AdSdkLogGroupInfoItem info = new AdSdkLogGroupInfoItem();
        if (retryCount < sdkGroup.size()) {
            info.setSource(sdkGroup.get(retryCount).getSource());
            info.setPlacement(sdkGroup.get(retryCount).getPlacement());
        }
        info.setSuccess(success);
        info.setError(errorCode);
        info.setDuration(duration > 0 ? duration : System.currentTimeMillis() - itemStartTime);
        sdkGroupInfos.add(info);
    }
}
