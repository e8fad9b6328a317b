/*
 * Abstract base for interstitial analytics events that pairs an ad description with a result
 * record. It does not override getKey, so the event key is left to subclasses. ResultInfo is a
 * mutable holder of a success flag, error code, message and duration, filled either by its
 * four-argument constructor or by setters after the no-argument one.
 */
package com.xb.topnews.analytics.event;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;

import analytics.upload.AnalyticsEntry;

public abstract class AnalyticsInterstitial extends AnalyticsEntry {

    public AdInfo ad;

    public ResultInfo result;

    public AnalyticsInterstitial(AdInfo ad, ResultInfo result) {
        this.ad = ad;
        this.result = result;
    }

    public AdInfo getAd() {
        return ad;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public static class ResultInfo {

        public boolean success;

        public int error;

        public String msg;

        /**
         * Stored as the int passed in; unlike the ResultInfo classes of the mediation events, no
         * division by 1000 happens here.
         */
        public int duration;

        /**
         * Leaves every field at its default (false, 0, null, 0), so the setters must fill it.
         */
        public ResultInfo() {
            super();
        }

        public ResultInfo(boolean success, int error, String msg, int duration) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }


    }


}
