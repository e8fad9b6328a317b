/*
 * Owns the single loading or loaded interstitial of one placement. requestLoad creates a
 * PlacementAd when none is held. On later calls it first drops an ad that has gone more than five
 * minutes without loading, or one that loaded but is no longer valid, reporting the timeout or
 * expiry before starting over. The manager listens to its PlacementAd, reports load results to
 * analytics, forwards each event to externalListener, and after a dismiss or display error
 * destroys the ad and loads a new one. currentAd and loadStartTime are set together in requestLoad
 * and cleared together by clearCurrent.
 */
package ad.placement;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;
import com.xb.topnews.analytics.event.AnalyticsMediationInterstitialExpire;
import com.xb.topnews.analytics.event.AnalyticsMediationInterstitialLoad;

import ad.frequency.AdFrequencyCache;

import analytics.upload.AnalyticsManager;

import app.ad.AdInstance;
import app.ad.AdListener;
import app.mediation.core.ad.AdUtils;

public class InterstitialAdManager implements AdListener, LoadOwner {
    /**
     * Shared with SdkLoadCallback, which records each source's successes and errors here and reads
     * reqIntervalItems through updateLoadTime.
     */
    public AdFrequencyCache frequencyCache;
    public Context context;

    public String placementKey;

    public PlacementAd currentAd;
    public String tag = InterstitialAdManager.class.getSimpleName();
    /**
     * Epoch ms when the current ad started loading; it is null whenever no ad is held, and then
     * the load duration is unknown.
     */
    public Long loadStartTime;
    public XbPlacementItem placementItem;

    public AdListener externalListener;

    public int pendingLoads = 0;

    public InterstitialAdManager(AdFrequencyCache frequencyCache, Context context,
                                 String placementKey, XbPlacementItem placementItem) {
        this.frequencyCache = frequencyCache;
        this.context = context;
        this.placementKey = placementKey;
        this.placementItem = placementItem;
    }

    /**
     * The listener is detached before destroy, so the dying ad cannot send events back into this
     * manager.
     */
    public void releaseAd() {
        if (currentAd != null) {
            currentAd.setListener(null);
            currentAd.destroy();
        }
        clearCurrent();
    }

    public void requestLoad() {
        // With no placement key, nothing is loaded and the current ad is left untouched.
        if (TextUtils.isEmpty(placementKey)) {
            String logMsg = placementKey + ", placementId is empty.";
            return;
        }

        if (currentAd != null) {
            // An ad with no start time is kept; because currentAd stays set, no new load starts
            // below.
            if (loadStartTime == null) {
                String logMsg = String.format("%s, ad: %s, no create time", placementKey, currentAd.getUniqueId());
            } else if (!currentAd.isLoaded() && System.currentTimeMillis() - loadStartTime > 5 * 60 * 1000) {
                // 5分钟内未加载完成视为超时
                String logMsg = String.format("%s, ad: %s, is load timeout.", placementKey, currentAd.getUniqueId());

                // The measured duration is reported with code 5000; an ad started 310 000 ms ago
                // is reported as a timeout with 310000.
                long duration = System.currentTimeMillis() - loadStartTime;
                reportLoad(currentAd, false, 5000, " timeout", duration);
                if (externalListener != null) {
                    externalListener.onAdLoadError(currentAd, 5000, " timeout");
                }
                releaseAd();
            } else if (currentAd != null && currentAd.isLoaded() && !currentAd.isValid()) {
                String logMsg = String.format("%s, ad: %s, is invalided.", placementKey, currentAd.getUniqueId());

                // A loaded ad that is no longer valid is logged as expired, and externalListener
                // gets code 5001 before the ad is released.
                AnalyticsMediationInterstitialExpire.SharpInfo info = new AnalyticsMediationInterstitialExpire.SharpInfo(currentAd,
                        "", placementItem.getXbPlacement(), false);
                AnalyticsManager.submitLog(new AnalyticsMediationInterstitialExpire(info));
                if (externalListener != null) {
                    externalListener.onAdLoadError(currentAd, 5001, "Ad invalid");
                }
                releaseAd();
            }
        }


        // Runs after the checks, so an ad released above is replaced in the same call, while a
        // still-loading or valid ad keeps currentAd set and nothing new starts.
        if (currentAd == null) {
            String logMsg = placementKey + ", load ad. ";
            PlacementAd ad = new PlacementAd(this, context, placementItem);
            // The listener is set before loadAd, so the earliest callbacks already reach this
            // manager.
            ad.setListener(this);
            currentAd = ad;
            loadStartTime = System.currentTimeMillis();
            currentAd.loadAd();
        }
    }

    public boolean clearCurrent() {
        currentAd = null;
        loadStartTime = null;
        return true;
    }

    @Override
    public void onAdLoaded(AdInstance adInstance) {
        String logMsg = String.format("%s, onAdLoadSucceeded, adId: %s", placementKey, adInstance.getUniqueId());

        // Without a start time, the success is still reported but with a duration of 0.
        if (loadStartTime != null) {
            long duration = System.currentTimeMillis() - loadStartTime;
            reportLoad(adInstance, true, 0, null, duration);
        } else {
            reportLoad(adInstance, true, 0, null, 0);
        }

        if (externalListener != null) {
            externalListener.onAdLoaded(adInstance);
        }
    }

    @Override
    public void onAdLoadError(AdInstance adInstance, int errorCode, String errorMsg) {
        String logMsg = String.format("%s, onError: %d, %s", placementKey, errorCode, errorMsg);
        long loadTime = 0;
        if (loadStartTime != null) {
            loadTime = System.currentTimeMillis() - loadStartTime;
        }
        // State is cleared first so the next requestLoad builds a new ad; the failed ad is then
        // detached and destroyed.
        clearCurrent();
        // A load error whose start time was unknown is not reported to analytics.
        if (loadTime > 0) {
            reportLoad(adInstance, false, errorCode, errorMsg, loadTime);
        }
        adInstance.setListener(null);
        adInstance.destroy();

        if (externalListener != null) {
            externalListener.onAdLoadError(adInstance, errorCode, errorMsg);
        }
    }

    /**
     * Stamps the current time on every request interval entry whose source equals the ad's source
     * key and whose placement matches the ad's placement id, with empty and null treated alike;
     * unlike updateReqIntervals, it does not stop at the first match.
     */
    public void updateLoadTime(AdInstance adInstance) {
        for (ReqIntervalItem reqIntervalItem : frequencyCache.reqIntervalItems) {
            if (reqIntervalItem.getSource().equals(AdUtils.getSourceKey(adInstance))
                    && ((TextUtils.isEmpty(reqIntervalItem.getPlacement())
                    && TextUtils.isEmpty(adInstance.getPlacementId()))
                    || TextUtils.equals(reqIntervalItem.getPlacement(), adInstance.getPlacementId()))) {
                reqIntervalItem.setLastLoadTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds one analytics load event from the ad's source key, the ad and the result; loadTime is
     * in milliseconds, and 0 means the duration is unknown.
     */
    public void reportLoad(AdInstance adInstance, boolean isSuccess, int errorCode,
                           String errorMsg, long loadTime) {
        String sourceKey = AdUtils.getSourceKey(adInstance);
        AnalyticsMediationInterstitialLoad.AdInfo adInfo = new AnalyticsMediationInterstitialLoad.AdInfo(sourceKey, adInstance);
        AnalyticsMediationInterstitialLoad.ResultInfo resultInfo =
                new AnalyticsMediationInterstitialLoad.ResultInfo(isSuccess, errorCode,
                        errorMsg, loadTime);
        AnalyticsManager.submitLog(new AnalyticsMediationInterstitialLoad(adInfo, resultInfo));
    }

    @Override
    public void onAdShowed(AdInstance adInstance) {
        String logMsg = String.format("%s, onAdShowed: %s", placementKey, adInstance.getUniqueId());
        if (externalListener != null) {
            externalListener.onAdShowed(adInstance);
        }
    }

    @Override
    public void onAdDismissed(AdInstance adInstance) {
        String logMsg = String.format("%s, onAdDismissed: %s", placementKey, adInstance.getUniqueId());
        if (externalListener != null) {
            externalListener.onAdDismissed(adInstance);
        }
        // A dismissed ad is finished: state is cleared, the ad is detached and destroyed, and a
        // new load starts at once so the next interstitial gets prepared.
        clearCurrent();
        adInstance.setListener(null);
        adInstance.destroy();
        requestLoad();
    }

    @Override
    public void onAdClicked(AdInstance adInstance) {
        String logMsg = String.format("%s, onAdClicked: %s", placementKey, adInstance.getUniqueId());
        if (externalListener != null) {
            externalListener.onAdClicked(adInstance);
        }
    }

    @Override
    public void onAdDisplayError(AdInstance adInstance, int errorCode, String errorMsg) {
        String logMsg = String.format("%s, onAdDisplayError: %s", placementKey, adInstance.getUniqueId());
        if (externalListener != null) {
            externalListener.onAdDisplayError(adInstance, errorCode, errorMsg);
        }
        // A display failure is handled like a dismissal: the ad is dropped and a new one is loaded
        // straight away.
        clearCurrent();
        adInstance.setListener(null);
        adInstance.destroy();
        requestLoad();
    }

    /**
     * Delegates to the frequency cache, which records the success on the ad's source and placement
     * state.
     */
    public void recordSuccessForCache(AdInstance adInstance) {
        frequencyCache.recordSuccess(adInstance);
    }
}
