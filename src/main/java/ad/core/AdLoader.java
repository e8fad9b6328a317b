/*
 * Keeps at most one ad for a placement and runs its life cycle: loadIfNeeded drops a stale ad and
 * creates a new one, the ad reports back through this loader's AdListener methods, and each event
 * is passed on to the outer listener. The ad and loadTime fields are the shared state that clearAd
 * resets. Paths that end an ad clear them before any reload, so the next loadIfNeeded creates a
 * fresh ad. reportLoad and onAdExpired are empty hooks, and createAd supplies the concrete ad.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import ad.error.AdError;
import ad.error.PlaceholderAd;
import ad.frequency2.FrequencyRecorder;
import ad.frequency2.WaitInfo;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import app.util.Logger;

// 广告加载器，负责广告的加载，并负责将广告事件传递给监听器
// 频控由 FrequencyControl + FrequencyRecorder 管理
public abstract class AdLoader<T extends Ad> implements AdListener {

    private String tag = getClass().getSimpleName();
    protected Context appContext;
    protected String placementId;
    private T ad;
    /**
     * Creation time in ms of the held ad; null when no ad is held, and then cost times come out as
     * 0.
     */
    private Long loadTime;
    AdListener listener;
    FrequencyControl frequencyControl;
    /**
     * When null, loads are never held back and no success or error is recorded.
     */
    FrequencyRecorder limiter;

    public AdLoader(Context context, String placementId) {
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
    }

    public void setFrequencyControl(FrequencyControl frequencyControl) {
        Logger.debug("setFrequencyControl: ", frequencyControl);
        this.frequencyControl = frequencyControl;
    }

    /**
     * An ad that is still loading within 5 minutes, loaded and still valid, or without a creation
     * time is kept, and nothing else happens. A timed-out or invalidated ad is failed, detached,
     * destroyed and replaced. Example: an ad created at t and still not loaded at t + 300001 ms
     * fails with TIMEOUT.
     */
    public void loadIfNeeded() {
        if (TextUtils.isEmpty(placementId)) {
            String log = placementId + ", placementId is empty.";
            return;
        }
        if (ad != null) {
            if (loadTime == null) {
                String.format("%s, ad: %s, no create time", placementId, ad.getId());
            } else if (!ad.isAdLoaded() && System.currentTimeMillis() - loadTime > 5 * 60 * 1000) {
                // 广告创建5分钟内没有加载成功
                String.format("%s, ad: %s, is load timeout.", placementId, ad.getId());
                long costTime = System.currentTimeMillis() - loadTime;
                reportLoad(ad, false, AdError.TIMEOUT, AdError.TIMEOUT.message, costTime);
                if (listener != null)
                    listener.onAdLoadFailed(ad, AdError.TIMEOUT);
                // The listener is cleared before destroy so events the ad raises afterward no
                // longer reach this loader.
                if (ad != null) {
                    ad.setListener(null);
                    ad.destroy();
                }
                // Clearing here lets the block below create a replacement in the same call.
                clearAd();
            } else if (ad.isAdLoaded() && isAdInvalid()) {
                String.format("%s, ad: %s, is invalided.", placementId, ad.getId());
                onAdExpired(ad);
                if (listener != null)
                    listener.onAdLoadFailed(ad, AdError.INVALID);
                if (ad != null) {
                    ad.setListener(null);
                    ad.destroy();
                }
                clearAd();
            }
        }
        if (ad == null) {
            String startLog = placementId + ", load ad. ";
            // This local shadows the field until it is stored two lines below.
            T ad = createAd(appContext, placementId);
            ad.setListener(this);
            this.ad = ad;
            loadTime = System.currentTimeMillis();
            final WaitInfo waitInfo = limiter != null ? limiter.getWaitInfo(ad) : null;
            long waitMillis = waitInfo == null ? 0 : (limiter != null ? limiter.getWaitInfo(ad) : null).waitMillis;
            // A positive waitMillis fails the new ad at once with NO_MORE_TRY instead of calling
            // loadAd.
            if (waitMillis > 0) {
                AdError error = AdError.NO_MORE_TRY;
                final String log = placementId + ", onError: " + error.code + ", " + error.message;
                // Measured just after loadTime was set, so it is often 0 ms, and then no report is
                // sent.
                long costTime = loadTime != null ? (System.currentTimeMillis() - loadTime) : 0;
                // Cleared before the listener is told, so the loader already holds no ad when the
                // failure is heard.
                clearAd();
                if (costTime > 0) {
                    reportLoad(ad, false, error, error.message, costTime);
                }
                if (listener != null) {
                    listener.onAdLoadFailed(ad, error);
                }
                if (error != AdError.NO_MORE_TRY) {
                    limiter.recordAdError(frequencyControl, ad, error.code);
                }
                // 释放广告资源
                ad.setListener(null);
                ad.destroy();

                String resultLog = placementId + ", load ad. " + ad.getClass().getSimpleName() + ", no more try";
            } else {
                ad.loadAd();

                String resultLog = placementId + ", load ad. " + ad.getClass().getSimpleName();
            }
        }
    }

    private boolean clearAd() {
        ad = null;
        loadTime = null;
        return true;
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed(Ad ad) {
        final String log = placementId + ", " + "onAdClosed: " + ad.getId();
        if (listener != null) {
            listener.onAdClosed(ad);
        }
        // Cleared before loadIfNeeded, so that call sees no ad and starts a fresh load right after
        // each close.
        clearAd();
        ad.setListener(null);
        ad.destroy();
        // 每次关闭，都尝试新拉一个
        loadIfNeeded();
    }

    public boolean isAdInvalid() {
        return ad == null || ad.isAdInvalidated();
    }

    public void onAdExpired(Ad expiredAd) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        final String log = placementId + ", " + "onAdLoadSucceeded, adId: " + ad.getId();
        long finishTime = System.currentTimeMillis();
        // Time from creation to a finished load; 0 when no creation time is held.
        long costTime = loadTime != null ? (finishTime - loadTime) : 0;
        reportLoad(ad, true, null, null, costTime);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        if (limiter != null) {
            limiter.recordAdSuccess(ad);
        }
    }

    /**
     * Empty hook for subclasses, called with succeed true and a null error on load, and false on
     * failure or timeout.
     */
    public void reportLoad(Ad ad, boolean succeed, AdError error, String reason, long costTime){}

    @Override
    public void onAdLoadFailed(Ad ad, AdError error) {
        final String log = placementId + ", " + "onError: " + error.code + ", " + error.message;
        long finishTime = System.currentTimeMillis();
        // Computed before clearAd, which nulls loadTime; failures measured at 0 ms are not
        // reported.
        long costTime = loadTime != null ? (finishTime - loadTime) : 0;
        clearAd();
        if (costTime > 0) {
            reportLoad(ad, false, error, error.message, costTime);
        }
        if (listener != null) {
            listener.onAdLoadFailed(ad, error);
        }
        // NO_MORE_TRY errors are never recorded with the limiter.
        if (error != AdError.NO_MORE_TRY && limiter != null) {
            limiter.recordAdError(frequencyControl, ad, error.code);
        }
        ad.setListener(null);
        ad.destroy();
    }

    @Override
    public void onAdReward(Ad ad) {
        final String log = placementId + ", " + "onAdReward: " + ad.getId();
        if (listener != null) {
            listener.onAdReward(ad);
        }
    }

    @Override
    public void onAdShowed(Ad ad) {
        final String log = placementId + ", " + "onAdShowed: " + ad.getId();
        // Showing a PlaceholderAd drops it and starts a new load, and the show event is still
        // forwarded afterward.
        if (ad instanceof PlaceholderAd) {
            final String msg = placementId + ", " + "onAdShowed fail,";
            clearAd();
            loadIfNeeded();
        }
        if (listener != null) {
            listener.onAdShowed(ad);
        }
    }

    /**
     * Must return a non-null ad; loadIfNeeded sets this loader as its listener right away.
     */
    public abstract T createAd(Context context, String placementId);

}
