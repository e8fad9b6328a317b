/*
 * Analytics event keyed ssp_advert_expire2 that wraps a SharpInfo describing an ad instance.
 * SharpInfo takes its id from the ad and uses the given source unless that is null or empty, in
 * which case it falls back to sharp. It also embeds a full
 * AnalyticsMediationInterstitialLoad.AdInfo built with the group-info flag.
 */
package com.xb.topnews.analytics.event;

import android.text.TextUtils;

import analytics.upload.AnalyticsEntry;
import app.ad.AdInstance;

public class AnalyticsMediationInterstitialExpire extends AnalyticsEntry {

    public static class SharpInfo {

        public String id;

        public String placementId;

        public String source;

        public AnalyticsMediationInterstitialLoad.AdInfo info;

        public SharpInfo(AdInstance ad, String rawSource, String placementId
                , boolean withGroupInfo) {
            this.id = ad.getAdId();
            if (TextUtils.isEmpty(rawSource)) {
                source = "sharp";
            } else {
                source = rawSource;
            }
            // The placement id comes from the caller rather than the ad, so it can differ from the
            // one inside info.
            this.placementId = placementId;
            this.info = new AnalyticsMediationInterstitialLoad.AdInfo(ad, withGroupInfo);
        }
    }

    public SharpInfo ad;

    public AnalyticsMediationInterstitialExpire(SharpInfo ad) {
        this.ad = ad;
    }

    @Override
    public String getKey() {
        return "ssp_advert_expire2";
    }
}
