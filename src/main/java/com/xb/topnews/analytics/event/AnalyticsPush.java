/*
 * Analytics event keyed push. The source is fixed at construction, while action, message id,
 * network, click action and app-opened flag are public fields set afterwards.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;

import analytics.upload.AnalyticsEntry;

public class AnalyticsPush extends AnalyticsEntry {

    /**
     * Gson writes each constant by its SerializedName number rather than its name, so changing
     * those strings changes the uploaded values.
     */
    public enum PushAction {
        @SerializedName("1") RECEIVED,
        @SerializedName("2") OPEN,
        @SerializedName("3") REMOVE,
        @SerializedName("4") IGNORE;
    }

    public enum PushSource {
        @SerializedName("1") FIREBASE,
        @SerializedName("2") PULL;
    }

    public PushAction action;

    public final PushSource source;

    public String msgId;

    public int network;

    public String clickAction;

    public boolean appOpened;

    public AnalyticsPush(PushSource source) {
        this.source = source;
    }


    @Override
    public String getKey() {
        return "push";
    }
}
