/*
 * Records how long a post was read, as module "recommend", event "post_read". Both constructors
 * set the read source, the ba id and the post id, taking the read source either as a ReadSource or
 * as a raw int. Duration is not set by either constructor and is supplied through setDuration once
 * reading ends.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;

@Keep
public class PostReadTime extends AppStatsEvent {
    public int readSrc;
    public long baId;
    public long postId;
    public long duration;

    public PostReadTime(StatisticsAPI.ReadSource readSrc, long baId, long postId) {
        // A null ReadSource becomes 0, matching the int constructor called with 0.
        this.readSrc = readSrc != null ? readSrc.paramValue : 0;
        this.baId = baId;
        this.postId = postId;
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Override
    public String getEventName() {
        return "post_read";
    }

    /**
     * Stores the int as given, with no mapping or range check.
     */
    public PostReadTime(int readSrc, long baId, long postId) {
        this.readSrc = readSrc;
        this.baId = baId;
        this.postId = postId;
    }

    public int getReadSrc() {
        return this.readSrc;
    }

    public long getBaId() {
        return this.baId;
    }

    public long getPostId() {
        return this.postId;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * The only path that sets duration. Until it is called, the event reports 0.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PostReadTime(readSrc=" + this.getReadSrc() + ", " +
                "baId=" + this.getBaId() + ", " +
                "postId=" + this.getPostId() + ", " +
                "duration=" + this.getDuration() + ")";
    }

}
