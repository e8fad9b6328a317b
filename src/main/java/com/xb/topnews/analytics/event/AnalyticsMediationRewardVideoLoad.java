/*
 * Analytics event keyed ssp_advert_load for reward video ads that pairs an AdInfo with a
 * ResultInfo. AdInfo reads id, source and placement from a RewardVideoAd, and for a MediationAd it
 * copies info.groupInfos into an array and adjusts the source. ResultInfo divides the long
 * duration given to its constructor by 1000 and stores the result as a float.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import analytics.upload.AnalyticsEntry;
import ad.error.AdFactory;
import app.news.core.rewardvideo.RewardVideoAd;
import ad.core.MediationAd;

public class AnalyticsMediationRewardVideoLoad extends AnalyticsEntry {

    public static class AdInfo {

        public String id;

        public String placementId;

        public String source;

        public AdSdkLogGroupInfoItem[] groupLoadInfo;

        /**
         * For a MediationAd the group infos are copied and the caller's source is replaced by
         * sharp.
         */
        public AdInfo(String rawSource, RewardVideoAd ad) {
            id = ad.getId();
            source = rawSource;
            placementId = ad.getPlacementId();

            if (ad instanceof MediationAd){
                MediationAd ssp = (MediationAd) ad;
                // Passing a zero-length array lets toArray allocate an AdSdkLogGroupInfoItem array
                // of the right size.
                groupLoadInfo = ssp.info.groupInfos.toArray(new AdSdkLogGroupInfoItem[0]);
                source = "sharp";
            }
        }

        /**
         * For a MediationAd, source and placement id describe its sourceAd, and both are null when
         * sourceAd is null. Group infos are copied only when withGroupInfo is true.
         */
        public AdInfo(RewardVideoAd ad, boolean withGroupInfo) {
            id = ad.getId();
            source = AdFactory.getSourceName(ad);
            placementId = ad.getPlacementId();

            if (ad instanceof MediationAd) {
                MediationAd sharp = (MediationAd) ad;
                if (withGroupInfo) {
                    groupLoadInfo = sharp.info.groupInfos.toArray(new AdSdkLogGroupInfoItem[0]);
                }

                RewardVideoAd sourceAd = sharp.sourceAd;
                if (sourceAd != null) {
                    source = AdFactory.getSourceName(sourceAd);
                    placementId = sharp.sourceAd.getPlacementId();
                } else {
                    source = null;
                    placementId = null;
                }
            }
        }
    }

    public static class ResultInfo {

        public boolean success;

        public int error;

        public String msg;

        public float duration;

        public ResultInfo() {
            super();
        }

        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // Example: 750 becomes 0.75.
            this.duration = (float) (duration / 1000.0);
        }

        /**
         * Stores the value unchanged, with no division.
         */
        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }


    }

    public AdInfo ad;

    public ResultInfo result;

    public AnalyticsMediationRewardVideoLoad(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    @Override
    public String getKey() {
        return "ssp_advert_load";
    }
}
