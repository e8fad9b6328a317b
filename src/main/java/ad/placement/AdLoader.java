package ad.placement;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.frequency.AdFrequencyCache;
import ad.frequency.WaitInfo;
import app.ad.AdInstance;

/**
 * Loads a placement's group of sources one after another (retryCount is the index of the one
 * being tried), passing over those its frequency rules hold back, until one fills; when all have
 * failed the callback gets 5002 (no fill). Each outcome is kept in sdkGroupInfos for the load logs.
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
            if (ad != null && mustWait(ad, item)) {
                ad.destroy();
                ad = null;
            }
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

    /**
     * Whether the owner's frequency rules hold the source back: an error wait (AdFrequencyCache)
     * not yet over, or less than the source's request interval since its last load.
     */
    public boolean mustWait(AdInstance ad, AllianceItem item) {
        LoadOwner owner = ownerRef.get();
        if (!(owner instanceof InterstitialAdManager)) {
            return false;
        }
        AdFrequencyCache cache = ((InterstitialAdManager) owner).frequencyCache;
        WaitInfo wait = cache.getWaitInfo(ad);
        if (wait != null && wait.waitMillis > 0) {
            return true;
        }
        for (ReqIntervalItem interval : cache.reqIntervalItems) {
            if (TextUtils.equals(interval.getSource(), item.getSource())
                    && TextUtils.equals(interval.getPlacement(), item.getPlacement()) && interval.getLastLoadTime() > 0
                    && System.currentTimeMillis() - interval.getLastLoadTime() < interval.getReqIntervalTime() * 1000L) {
                return true;
            }
        }
        return false;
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
