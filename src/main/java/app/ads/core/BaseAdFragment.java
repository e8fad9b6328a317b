package app.ads.core;

import android.content.Context;

import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.upload.AnalyticsManager;

/**
 * A pool of native ads for one placement: filled up to expectedSize ads whenever fewer than
 * minimumSize are left, each ad created by the subclass and loaded at once; ads older than their
 * cache duration, or invalidated, are evicted.
 */
public abstract class BaseAdFragment<T extends AdView> {
    public final Context context;
    public final String placementId;
    public final int expectedSize;
    public final int minimumSize;
    public final List<T> ads = new ArrayList<>();
    public final Map<T, Long> createdAt = new HashMap<>();

    public BaseAdFragment(Context context, String placementId, int expectedSize, int minimumSize) {
        this.context = context;
        this.placementId = placementId;
        this.expectedSize = expectedSize;
        this.minimumSize = minimumSize;
    }

    public abstract AdView createAd(Context context, String placementId);

    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * Milliseconds an ad stays usable after it was created.
     */
    public long getCacheDuration(AdView adView) {
        return 60 * 60 * 1000L;
    }

    public void evictExpired() {
        long now = System.currentTimeMillis();
        for (int i = ads.size() - 1; i >= 0; i--) {
            T ad = ads.get(i);
            Long created = createdAt.get(ad);
            boolean expired = created != null && now - created > getCacheDuration(ad);
            if (expired || ad.isAdInvalidated()) {
                removeFromPool(ad);
                if (expired) {
                    reportEvent(ad, false, AdEvent.EXPIRED, now - created);
                }
                ad.destroy();
            }
        }
    }

    /**
     * Tops the pool up to expectedSize when fewer than minimumSize ads are left.
     */
    @SuppressWarnings("unchecked")
    public void fillPool() {
        if (ads.size() >= minimumSize && !ads.isEmpty()) {
            return;
        }
        while (ads.size() < expectedSize) {
            AdView ad = createAd(context, placementId);
            if (ad == null) {
                return;
            }
            ads.add((T) ad);
            createdAt.put((T) ad, System.currentTimeMillis());
            ad.loadAd();
        }
    }

    public void removeFromPool(T ad) {
        ads.remove(ad);
        createdAt.remove(ad);
    }

    /**
     * Logs the outcome of a pooled ad (a load, or an expiry with its age in ms).
     */
    public void reportEvent(T ad, boolean success, AdEvent event, long duration) {
        AnalyticsSspAd.AdInfo adInfo = new AnalyticsSspAd.AdInfo(ad.getSourceName(), ad);
        AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(success,
                event != null ? event.errorCode : 0, event != null ? event.errorMessage : null, duration);
        AnalyticsManager.submitLog(new AnalyticsSspAdLoad(adInfo, null, resultInfo));
    }
}
