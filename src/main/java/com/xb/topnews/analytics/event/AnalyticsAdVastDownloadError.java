/*
 * Analytics event that carries a message and a URL, reported under the key ad_vast_download_error,
 * with both values fixed by the constructor.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsAdVastDownloadError extends AnalyticsEntry {

    public String msg;

    public String url;

    public AnalyticsAdVastDownloadError(String msg, String url) {
        this.msg = msg;
        this.url = url;
    }

    @Override
    public String getKey() {
        return "ad_vast_download_error";
    }
}
