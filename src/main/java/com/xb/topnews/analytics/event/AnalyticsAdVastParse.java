/*
 * Analytics event that records an integer result and a long duration under the key ad_vast_parse.
 * The constructor sets both values, and the setters can replace them before the event is sent.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsAdVastParse extends AnalyticsEntry {

    public int result;

    public long duration;

    public AnalyticsAdVastParse(int result, long duration) {
        this.result = result;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public int getResult() {
        return result;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getKey() {
        return "ad_vast_parse";
    }
}
