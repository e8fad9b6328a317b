/*
 * Analytics event keyed popupwebview that holds an event name, state, elapsed milliseconds and
 * first flag from the constructor. sticky has no constructor argument and stays false unless it is
 * set directly.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsPopupWebView extends AnalyticsEntry {

    public String state;

    public String eventEnum;

    public boolean sticky;

    public long usedMs;

    public boolean first;

    public AnalyticsPopupWebView(String eventEnum, String state, long usedMs, boolean first) {
        this.state = state;
        this.eventEnum = eventEnum;
        this.usedMs = usedMs;
        this.first = first;
    }


    @Override
    public String getKey() {
        return "popupwebview";
    }
}
