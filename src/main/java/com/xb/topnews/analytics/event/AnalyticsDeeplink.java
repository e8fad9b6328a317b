/*
 * Analytics event reported under the key deeplink. Only the source is fixed at construction;
 * network, elapsed milliseconds, link, outcome, message and raw JSON data are public fields filled
 * in afterwards.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import analytics.upload.AnalyticsEntry;

public class AnalyticsDeeplink extends AnalyticsEntry {

    /**
     * Each constant holds its number twice: the SerializedName string is what Gson writes for the
     * enum, and paramValue holds the same number as an int for code that needs it.
     */
    public enum Source {
        @SerializedName("1") FIREBASE(1),
        @SerializedName("2") BRANCH(2),
        @SerializedName("3") FACEBOOK(3),
        @SerializedName("4") APPS_FLYER(4);

        public final int paramValue;

        Source(int paramValue) {
            this.paramValue = paramValue;
        }
    }

    public final Source source;

    public int network;

    public long usedMs;

    public String deepLink;

    public boolean success;

    public String msg;

    public JsonElement data;

    public AnalyticsDeeplink(Source source) {
        this.source = source;
    }

    @Override
    public String getKey() {
        return "deeplink";
    }
}
