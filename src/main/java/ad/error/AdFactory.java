/*
 * Creates ad objects for a named source and remembers which source each ad came from, so frequency
 * control can later look up per-source settings. createAd builds an ad only when a loader is
 * registered under the source in sourceFactories; each such ad is an AllianceAd and is recorded in
 * a weak per-instance map plus a per-class fallback map. getSourceName unwraps delegating ads,
 * reports mediation ads as "mediation", then consults the instance map and finally the class map.
 */
package ad.error;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;

import ad.alliance.AllianceAd;
import ad.core.Ad;
import ad.core.AdConfig;
import ad.core.MediationAd;
import ad.ssp.holder.AdLoader;
import ad.wrapper.DelegatingAd;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AdFactory {

    /**
     * Loaders keyed by source name; createAd builds an ad only when this map holds a non-null
     * entry for the source.
     */
    public static Map<String, AdLoader> sourceFactories = new HashMap<>();

    /**
     * Fallback source per ad class; the first source that creates an AllianceAd claims that class,
     * and later sources do not overwrite it.
     */
    public static Map<Class<? extends Ad>, String> classSources = new HashMap<>();

    /**
     * Exact source per ad instance; weak keys let an ad be garbage collected without first being
     * removed from this map.
     */
    private static final Map<Ad, String> adSources = new WeakHashMap<>();

    public static Ad createAd(Context context, String source, String placementId, int cacheValidTime) {
        Ad ad = null;

        AdLoader factory = null;
        if (source != null) {
            factory = sourceFactories.get(source);
        }

        if (factory != null) {
            Map<String, String> placeConfig = AdConfig.getInstance().placementConfigs.get(source);

            ad = new AllianceAd(context, placementId, cacheValidTime);
            adSources.put(ad, source);
            // With two sources, the class map keeps whichever created an ad first, so exact
            // answers for later ads come from adSources.
            if (!classSources.containsKey(AllianceAd.class)) {
                classSources.put(AllianceAd.class, source);
            }
        }

        // Null when source is null or has no registered loader.
        return ad;
    }

    public static String getSourceName(Ad ad) {
        if (ad instanceof DelegatingAd) {
            // Recurses through nested wrappers until it reaches a non-delegating ad.
            return getSourceName(((DelegatingAd) ad).delegate);
        } else if (ad instanceof MediationAd) {
            return "mediation";
        }

        String source = adSources.get(ad);
        if (source != null) {
            return source;
        }
        // Falls back to the first source registered for this ad's class, or null when none was.
        return classSources.get(ad.getClass());
    }

    public static Ad createAdFromItem(Context context, AllianceItem item) {
        // Items without a source yield null instead of reaching createAd.
        if (item != null && item.getSource() != null) {
            return createAd(context, item.getSource(), item.getPlacement(),
                    item.getCacheValidTime());
        } else {
            return null;
        }
    }

    public static FrequencyControlItem[] getFrequencyItems(FrequencyControl frequencyControl, Ad ad) {
        FrequencyControlItem[] frequencyControlItems;
        if (frequencyControl == null) {
            frequencyControlItems = null;
        } else {
            // Ads with no known source are looked up under the empty string.
            String source = AdFactory.getSourceNameOrEmpty(ad);
            frequencyControlItems = frequencyControl.getFrequencyControlItems(source);
        }
        return frequencyControlItems;
    }

    public static String getSourceNameOrEmpty(Ad ad) {
        String source = getSourceName(ad);
        // Turning a null source into "" lets callers use the result directly as a map key and as a
        // frequency lookup name.
        return source == null ? "" : source;
    }
}
