/*
 * A load event of an SSP ad; it passes its three parts unchanged to AnalyticsSspAd.
 */
package com.xb.topnews.analytics.event;

/**
 * Reported under the key "ssp_ad_load".
 */
public class AnalyticsSspAdLoad extends AnalyticsSspAd {

    public AnalyticsSspAdLoad(AdInfo adInfo, OrderInfo orderInfo, ResultInfo resultInfo) {
        super(adInfo, orderInfo, resultInfo);
    }

    @Override
    public String getKey() {
        return "ssp_ad_load";
    }
}
