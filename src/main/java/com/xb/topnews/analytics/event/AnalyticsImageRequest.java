/*
 * Analytics event reported under the key image_download, with network, elapsed milliseconds, URL
 * and success written directly into public fields.
 */
package com.xb.topnews.analytics.event;

import analytics.upload.AnalyticsEntry;

public class AnalyticsImageRequest extends AnalyticsEntry {

    public int network;

    public long usedMs;

    public String url;

    public boolean success;

    @Override
    public String getKey() {
        return "image_download";
    }
}
