package sdk.base.ads;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.core.AdUtils;
import app.ads.core.AdView;

/**
 * Keeps up to cacheSize native ads of one network placement loaded ahead (reload), each usable
 * for cacheValidTime seconds after it was created.
 */
public class AdLoader {
    public final Context context;
    public final String source;
    public final String placementId;
    public int cacheSize = 1;
    public int cacheValidTime;
    public FrequencyControl frequencyControl;
    public final List<AdView> ads = new ArrayList<>();
    public final List<Long> createdAt = new ArrayList<>();

    public AdLoader(Context context, String source, String placementId) {
        this.context = context;
        this.source = source;
        this.placementId = placementId;
    }

    public void setFrequencyControl(FrequencyControl frequencyControl) {
        this.frequencyControl = frequencyControl;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCacheValidTime(int cacheValidTime) {
        this.cacheValidTime = cacheValidTime;
    }

    public void evictExpired() {
        long validMs = (cacheValidTime > 0 ? cacheValidTime : 3600) * 1000L;
        Iterator<AdView> ads = this.ads.iterator();
        Iterator<Long> times = createdAt.iterator();
        long now = System.currentTimeMillis();
        while (ads.hasNext()) {
            AdView ad = ads.next();
            long created = times.next();
            if (ad.isAdInvalidated() || now - created > validMs) {
                ads.remove();
                times.remove();
                ad.destroy();
            }
        }
    }

    /**
     * Drops expired ads and loads new ones up to cacheSize.
     */
    public void reload() {
        evictExpired();
        while (ads.size() < cacheSize) {
            AdView ad = AdUtils.createPluginAd(context, source, placementId);
            if (ad == null) {
                return;
            }
            ads.add(ad);
            createdAt.add(System.currentTimeMillis());
            ad.loadAd();
        }
    }

    /**
     * Removes and returns the first ad loaded and still usable (after dropping expired ones), or
     * null when none is ready. The ad is the caller's from then on (it destroys it).
     */
    public AdView takeAd() {
        evictExpired();
        for (int i = 0; i < ads.size(); i++) {
            AdView ad = ads.get(i);
            if (ad.isAdLoaded() && !ad.isAdInvalidated()) {
                ads.remove(i);
                createdAt.remove(i);
                return ad;
            }
        }
        return null;
    }

    /**
     * The ads loaded and still usable.
     */
    public int getReadyCount() {
        evictExpired();
        int count = 0;
        for (AdView ad : ads) {
            if (ad.isAdLoaded() && !ad.isAdInvalidated()) {
                count++;
            }
        }
        return count;
    }
}
