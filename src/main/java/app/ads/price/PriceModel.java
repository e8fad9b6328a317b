package app.ads.price;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import app.ads.core.AdView;
import app.ads.nativepool.PlacementAd;

/**
 * How long a pooled ad stays usable: its source's cache time, else defaultDuration.
 */
public class PriceModel {
    public long defaultDuration = 60 * 60 * 1000L;

    public long getDuration(AdView adView) {
        if (adView instanceof PlacementAd) {
            AllianceItem item = ((PlacementAd) adView).getAllianceItem();
            if (item != null && item.getCacheValidTime() > 0) {
                return item.getCacheValidTime() * 1000L;
            }
        }
        return defaultDuration;
    }
}
