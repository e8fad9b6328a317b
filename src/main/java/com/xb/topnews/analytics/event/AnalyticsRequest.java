/*
 * Analytics event keyed request that describes one call to a URL. The two-argument constructor
 * sets only the URL and network and leaves timing and outcome for later. The four-argument
 * constructor also sets elapsed time and success, while hostAddress, statusCode and msg are never
 * set by a constructor.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsRequest extends AnalyticsEntry {

    public String url;

    public int network;

    public String hostAddress;

    public long usedMs;

    public boolean success;

    public int statusCode;

    public String msg;

    public AnalyticsRequest(String url, int network) {
        this.url = url;
        this.network = network;
    }

    public AnalyticsRequest(String url, int network, long usedMs, boolean success) {
        this.url = url;
        this.network = network;
        this.usedMs = usedMs;
        this.success = success;
    }

    @Override
    public String getKey() {
        return "request";
    }
}
