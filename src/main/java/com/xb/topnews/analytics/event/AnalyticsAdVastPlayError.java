/*
 * Analytics event that records two integer codes, what and extra, plus a URL under the key
 * ad_vast_play_error. The constructor fills all three, and the getters and setters read or replace
 * each one separately.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsAdVastPlayError extends AnalyticsEntry {

    public int what;

    public int extra;

    public String url;

    public AnalyticsAdVastPlayError(int what, int extra, String url) {
        this.what = what;
        this.extra = extra;
        this.url = url;
    }

    /**
     * These accessors only read and write the public fields, so code may also change the same
     * values directly.
     */
    public int getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public int getWhat() {
        return what;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public String getKey() {
        return "ad_vast_play_error";
    }
}
