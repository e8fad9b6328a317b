/*
 * Analytics event keyed rewardedvideo that records one step of a rewarded video, named by an
 * Action constant. The constructor sets every field at once.
 */
package com.xb.topnews.analytics.event;

import com.google.gson.annotations.SerializedName;

import analytics.upload.AnalyticsEntry;

public class AnalyticsRewardedVideo extends AnalyticsEntry {

    /**
     * Gson writes each action by its lowercase SerializedName string, so renaming a constant alone
     * does not change the uploaded value.
     */
    public enum Action {
        @SerializedName("loading") LOADING,
        @SerializedName("enter") ENTER,
        @SerializedName("browse") BROWSE,
        @SerializedName("reward") REWARD
    }

    public String id;

    public String from;

    public String source;

    public String placementName;

    public Action action;

    public long duration;

    public boolean success;

    /**
     * Stored exactly as passed, alongside the success flag; the constructor neither checks nor
     * derives it.
     */
    public int reason;

    public AnalyticsRewardedVideo(String id, String from, String source, String placementName,
                                  Action action, long duration, boolean success, int reason) {
        this.id = id;
        this.from = from;
        this.source = source;
        this.placementName = placementName;
        this.action = action;
        this.duration = duration;
        this.success = success;
        this.reason = reason;
    }

    @Override
    public String getKey() {
        return "rewardedvideo";
    }
}
