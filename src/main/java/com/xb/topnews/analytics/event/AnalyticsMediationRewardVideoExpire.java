/*
 * Analytics event keyed ssp_advert_expire2 that wraps a SharpInfo describing a reward video ad.
 * SharpInfo takes its id from the ad and uses the given source unless that is null or empty, in
 * which case it falls back to sharp. It also embeds a full
 * AnalyticsMediationRewardVideoLoad.AdInfo built with the group-info flag.
 */
package com.xb.topnews.analytics.event;

import android.text.TextUtils;

import analytics.upload.AnalyticsEntry;
import app.news.core.rewardvideo.RewardVideoAd;

public class AnalyticsMediationRewardVideoExpire extends AnalyticsEntry {

    public static class SharpInfo {

        public String id;

        public String placementId;

        public String source;

        public AnalyticsMediationRewardVideoLoad.AdInfo info;

        public SharpInfo(RewardVideoAd ad, String rawSource, String placementId
                , boolean withGroupInfo) {
            this.id = ad.getId();
            if (TextUtils.isEmpty(rawSource)) {
                source = "sharp";
            } else {
                source = rawSource;
            }
            // The placement id comes from the caller rather than the ad, so it can differ from the
            // one inside info.
            this.placementId = placementId;
            this.info = new AnalyticsMediationRewardVideoLoad.AdInfo(ad, withGroupInfo);
        }
    }

    public SharpInfo ad;

    public AnalyticsMediationRewardVideoExpire(SharpInfo ad) {
        this.ad = ad;
    }

    @Override
    public String getKey() {
        return "ssp_advert_expire2";
    }
}
