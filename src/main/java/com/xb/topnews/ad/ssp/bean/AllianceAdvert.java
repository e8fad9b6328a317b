package com.xb.topnews.ad.ssp.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.ToString;

/**
 * An advert slot the ad server hands to a third-party network ("type": "sdk"): the network and
 * placement to load from. With "default_ad" it also carries an ad object shown when that fails.
 */
@Keep
@Getter
@ToString(callSuper = true)
public class AllianceAdvert extends AdvertData {
    public Alliance alliance;
    /**
     * "default_ad": the advert carries a default ad object; "default_ad_styleid": that object's
     * style (AdvertDataJsonAdapter reads it with it).
     */
    public boolean defaultAd;
    public String defaultAdStyleid;

    /**
     * Usable when it names its network and placement; its default ad, if any, is checked where it
     * stands in for the network's ad (SspAdvert.fromDefaultAd).
     */
    @Override
    public boolean isStructAvalid() {
        return alliance != null && !TextUtils.isEmpty(alliance.source) && !TextUtils.isEmpty(alliance.placement);
    }

    @Keep
    @Getter
    @ToString
    public static class Alliance {
        public String source;
        public String placement;
    }

    /**
     * Ad formats an AdLoader can be asked for.
     */
    @Keep
    public enum AdLoaderAdType {
        NATIVE,
        BANNER,
        UNIFIED
    }
}
