/*
 * Mutable playback state for one ad video: source, cover, link text, position, and which progress
 * milestones have been reported. Lombok @Data generates the accessors, while setPosition is
 * written by hand so that moving back near the start clears the report state.
 */
package com.xb.topnews.ad.ssp.bean;

import androidx.annotation.Keep;

import java.util.HashMap;

import lombok.Data;

@Keep
@Data
public class AdVideoPlayData {
    /**
     * Threshold in the same unit as position; for example, position 999 resets the report flags
     * and 1000 keeps them.
     */
    public static final long SAME_TIME_MAX_OFFSET = 1000L;

    public String url;
    public String fileUrl;
    public String cover;
    public String linkText;
    public long position;
    public boolean finish;
    public boolean haveReportFirstQuartile;
    public boolean haveReportMidpoint;
    public boolean haveReportThirdQuartile;
    public boolean haveReportCompletion;
    public HashMap<String, Long> progressTimes;
    /**
     * Clears the media fields and position but leaves the report flags and progressTimes as they
     * are.
     */
    public void reset() {
        url = null;
        fileUrl = null;
        cover = null;
        linkText = null;
        position = 0;
        finish = false;
    }

    public void setPosition(long position) {
        this.position = position;
        //还原进度，重新上报
        if (this.position < SAME_TIME_MAX_OFFSET) {
            resetReportStatus();
        }
    }

    public void resetReportStatus() {
        if (haveReportFirstQuartile) {
            haveReportFirstQuartile = false;
        }
        if (haveReportMidpoint) {
            haveReportMidpoint = false;
        }
        if (haveReportThirdQuartile) {
            haveReportThirdQuartile = false;
        }
        if (progressTimes != null) {
            // Dropping the map clears every recorded progress time at once.
            progressTimes = null;
        }
        if (haveReportCompletion) {
            haveReportCompletion = false;
        }
    }
}
