/*
 * Defines the shared shape of an analytics event about an SSP ad, split into ad, order and result
 * sections. AdInfo is filled from whichever ad object the caller holds: raw strings, an alliance
 * entry, a native ad holder or an ad view. OrderInfo copies the order fields of AdvertData, and
 * ResultInfo records the outcome and its duration. The class is abstract, so only subclasses are
 * built, and they pass the three sections to the constructor.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;

import app.ads.NativeAdHolder;
import app.ads.core.AdView;
import app.ads.nativepool.PlacementAd;
import analytics.upload.AnalyticsEntry;

public abstract class AnalyticsSspAd extends AnalyticsEntry {

    /**
     * The three payload sections, stored as passed, so any of them may be null when the event is
     * built.
     */
    public AdInfo ad;
    public OrderInfo order;
    public ResultInfo result;

    public AnalyticsSspAd(AdInfo adInfo, OrderInfo orderInfo, ResultInfo resultInfo) {
        ad = adInfo;
        order = orderInfo;
        result = resultInfo;
    }

    public static class AdInfo {
        public String id;
        public String source;
        public String placementId;
        public String title;
        public String desc;
        public AdSdkLogGroupInfoItem[] groupLoadInfo;

        public AdInfo(String id, String source, String placementId, String title, String desc) {
            this.id = id;
            this.source = source;
            this.placementId = placementId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * Only source and placement are known from an alliance entry; id, title, desc and
         * groupLoadInfo stay null.
         */
        public AdInfo(AllianceAdvert.Alliance info) {
            this.source = info.getSource();
            this.placementId = info.getPlacement();
        }

        /**
         * Reads holder.adView directly, so the holder must already carry a view; load-group
         * details exist only when that view is a PlacementAd, otherwise the field is null.
         */
        public AdInfo(NativeAdHolder holder) {
            this.id = holder.getAdId();
            this.source = holder.getAdSourceName();
            this.placementId = holder.getPlacementId();
            this.title = holder.adView.getTitle();
            this.desc = holder.adView.getDesc();
            this.groupLoadInfo = holder.adView instanceof PlacementAd ? ((PlacementAd) holder.adView).getLogGroupItems() : null;
        }

        /**
         * The source comes from the caller rather than from the view, unlike the holder-based
         * constructor.
         */
        public AdInfo(String source, AdView adView) {
            this.id = adView.getId();
            this.source = source;
            this.placementId = adView.getPlacementId();
            this.title = adView.getTitle();
            this.desc = adView.getDesc();
            if (adView instanceof PlacementAd) {
                // Takes a snapshot of the pool's items into a new array, so later changes to the
                // pool are not reflected in this event.
                this.groupLoadInfo = ((PlacementAd) adView).pool.items.toArray(new AdSdkLogGroupInfoItem[0]);
            }
        }
    }

    public static class OrderInfo {
        public String impid;
        /**
         * Gson writes and reads this field under the lowercase key "styleid"; the other fields use
         * their Java names.
         */
        @SerializedName("styleid")
        public String styleId;
        public String type;
        public String orderId;
        public String crid;
        public String sid;

        /**
         * Copies each order field from the advert; the advert must be non-null.
         */
        public OrderInfo(AdvertData advert) {
            this.impid = advert.getImpid();
            this.styleId = advert.getStyleId();
            this.type = advert.getType();
            this.orderId = advert.getOrderId();
            this.crid = advert.getCrid();
            this.sid = advert.getSid();
        }
    }

    public static class ResultInfo {
        public boolean success;
        public int error;
        public String msg;
        public long duration;

        /**
         * Leaves success false, error 0, msg null and duration 0 until the setters below fill them
         * in.
         */
        public ResultInfo() {

        }

        public ResultInfo(boolean success, int error, String msg, long duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = duration;
        }

        public void setDuration(long duration) {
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
}
