package com.xb.topnews.ad.ssp.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import lombok.ToString;

/**
 * An advert served by the app's own ad server ("type": "ssp"); its ad object is drawn by the app.
 */
@Keep
@ToString(callSuper = true)
public class SspAdvert extends AdvertData {

    /**
     * The SSP advert shown in place of an SDK advert whose network ad is not at hand: the SDK
     * advert's default ad, with its trackers and the default ad's style id. Null when it carries
     * no complete default ad. An SspAdvert is returned as it is.
     */
    public static SspAdvert fromDefaultAd(AdvertData advert) {
        if (advert instanceof SspAdvert) {
            return (SspAdvert) advert;
        }
        if (advert == null || advert.getAdObject() == null || !advert.getAdObject().isStructAvalid()) {
            return null;
        }
        SspAdvert ssp = new SspAdvert();
        ssp.type = "ssp";
        ssp.sid = advert.sid;
        ssp.impid = advert.impid;
        ssp.styleId = advert.styleId;
        if (advert instanceof AllianceAdvert && !TextUtils.isEmpty(((AllianceAdvert) advert).defaultAdStyleid)) {
            ssp.styleId = ((AllianceAdvert) advert).defaultAdStyleid;
        }
        ssp.orderId = advert.orderId;
        ssp.crid = advert.crid;
        ssp.imptrackers = advert.imptrackers;
        ssp.clickTrackers = advert.clickTrackers;
        ssp.config = advert.config;
        ssp.setAdObject(advert.getAdObject());
        return ssp;
    }
}
