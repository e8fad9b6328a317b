/*
 * Analytics event keyed ssp_advert_load that pairs an AdInfo describing an ad with a ResultInfo
 * describing the load outcome. AdInfo can be built from explicit strings or from an AdInstance,
 * and a PlacementAd gets special handling of its SDK group infos, source and placement id.
 * ResultInfo divides the long duration given to its constructor by 1000 and stores the result as a
 * float.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;

import analytics.upload.AnalyticsEntry;
import app.ad.AdInstance;
import app.ad.AdLoader;
import ad.placement.PlacementAd;

public class AnalyticsMediationInterstitialLoad extends AnalyticsEntry {

    public static class AdInfo {

        public String id;

        public String placementId;

        public String source;

        public String title;

        public String desc;

        public AdSdkLogGroupInfoItem[] groupLoadInfo;

        /**
         * Plain field copy; groupLoadInfo stays null with this constructor.
         */
        public AdInfo(String id, String source, String placementId, String title, String desc) {
            this.id = id;
            this.source = source;
            this.placementId = placementId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * For a PlacementAd the group infos are copied and the source is then forced to sharp,
         * replacing the name from AdLoader.
         */
        public AdInfo(AdInstance ad) {
            id = ad.getAdId();
            source = AdLoader.getSourceName(ad);
            placementId = ad.getPlacementId();

            if (ad instanceof PlacementAd){
                PlacementAd placementAd = (PlacementAd) ad;
                groupLoadInfo = placementAd.getSdkGroupInfos();

                source = "sharp";
            }
        }

        /**
         * Same as the previous constructor, except that for an ad that is not a PlacementAd the
         * source comes from the caller instead of AdLoader.
         */
        public AdInfo(String rawSource, AdInstance ad) {
            id = ad.getAdId();
            source = rawSource;
            placementId = ad.getPlacementId();

            if (ad instanceof PlacementAd){
                PlacementAd placementAd = (PlacementAd) ad;
                groupLoadInfo = placementAd.getSdkGroupInfos();
                source = "sharp";
            }
        }

        /**
         * For a PlacementAd this variant describes the ad it loaded rather than the placement
         * itself: source and placement id come from loadedAd, and both become null when loadedAd
         * is null. Group infos are copied only when withGroupInfo is true.
         */
        public AdInfo(AdInstance ad, boolean withGroupInfo) {
            id = ad.getAdId();
            source = AdLoader.getSourceName(ad);
            placementId = ad.getPlacementId();

            if (ad instanceof PlacementAd) {
                PlacementAd placementAd = (PlacementAd) ad;
                if (withGroupInfo) {
                    groupLoadInfo = placementAd.getSdkGroupInfos();
                }

                AdInstance sourceAd = placementAd.loadedAd;
                if (sourceAd != null) {
                    source = AdLoader.getSourceName(sourceAd);
                    placementId = sourceAd.getPlacementId();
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
            // Example: 2500 becomes 2.5; the 1000.0 literal forces floating division, so the
            // fraction is kept.
            this.duration = (float) (duration / 1000.0);
        }

        /**
         * Unlike the constructor, this setter stores the value unchanged, with no division.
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

    public AnalyticsMediationInterstitialLoad(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    @Override
    public String getKey() {
        return "ssp_advert_load";
    }
}
