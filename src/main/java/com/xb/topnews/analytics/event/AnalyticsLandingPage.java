/*
 * Analytics record of one landing page visit, keyed landing_page. The constructor fixes the source
 * URL, target URL and extra JSON. AnalyticsLandingPageHelper writes the load outcome, timings and
 * impression counts later, before it submits the record.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.JsonObject;

import analytics.upload.AnalyticsEntry;

public class AnalyticsLandingPage extends AnalyticsEntry {

    public int network;

    public int impTimes;

    public long impMs;

    public String url;

    public String fromUrl;

    public JsonObject ext;

    public boolean success;

    public int statusCode;

    public String msg;

    /**
     * loadMs and finishMs are measured from the helper's startLoad time, and zero means not yet
     * recorded.
     */
    public long loadMs;

    public long finishMs;

    public AnalyticsLandingPage(String fromUrl, String url, JsonObject ext) {
        this.fromUrl = fromUrl;
        this.url = url;
        this.ext = ext;
    }

    @Override
    public String getKey() {
        return "landing_page";
    }
}
