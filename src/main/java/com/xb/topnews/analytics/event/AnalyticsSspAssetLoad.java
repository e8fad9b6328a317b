/*
 * Analytics event keyed "ssp_asset_load" that reports loading one asset for an SSP order. It
 * reuses the ad event's OrderInfo and pairs it with its own result holding the URL, time taken and
 * network.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsSspAssetLoad extends AnalyticsEntry {

    public AnalyticsSspAd.OrderInfo order;
    /**
     * This is the nested ResultInfo below, not AnalyticsSspAd.ResultInfo.
     */
    public ResultInfo result;

    public AnalyticsSspAssetLoad(AnalyticsSspAd.OrderInfo order, ResultInfo result) {
        this.order = order;
        this.result = result;
    }

    @Override
    public String getKey() {
        return "ssp_asset_load";
    }

    /**
     * Has no constructor, so callers set each field directly; usedMs is the load time in
     * milliseconds.
     */
    public static class ResultInfo {
        public boolean success;
        public String url;
        public long usedMs;
        public int network;
    }
}
