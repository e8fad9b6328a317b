/*
 * Records a home feed exposure of one post as module "recommend", event "home_feed_expose". The
 * constructor takes the post id directly from the FeedsPost. It copies the ba id and the show type
 * only when the post's ba and summary objects are present, and maps a null ReadSource to 0.
 * Duration and feed style are left at 0 for callers to fill through setters, and postType starts
 * as "post".
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;

@Keep
public class RecommendFeedImp extends AppStatsEvent {

    public long duration;
    /**
     * Sent as "post" unless setPostType replaces it. No constructor changes it.
     */
    public String postType = "post";
    public int readSrc;
    public long baId;
    public long postId;
    public int showType;
    /**
     * No constructor assigns this, so it stays 0 unless setFeedStyle is called.
     */
    public int feedStyle;


    public RecommendFeedImp(StatisticsAPI.ReadSource readSrc, FeedsPost post) {
        // A null ReadSource is stored as 0.
        this.readSrc = readSrc != null ? readSrc.paramValue : 0;
        // post must be non-null because it is dereferenced without a check.
        this.postId = post.getPostId();
        // A post without a ba leaves baId at 0.
        if (post.getBa() != null) {
            this.baId = post.getBa().getBaId();
        }
        // A post without a summary leaves showType at 0.
        if (post.getPostSummary() != null) {
            this.showType = post.getPostSummary().getShowType();
        }
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Override
    public String getEventName() {
        return "home_feed_expose";
    }


    public long getDuration() {
        return this.duration;
    }

    public String getPostType() {
        return this.postType;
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

    public int getShowType() {
        return this.showType;
    }

    public int getFeedStyle() {
        return this.feedStyle;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostType(String postType) {
        this.postType = postType;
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

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setFeedStyle(int feedStyle) {
        this.feedStyle = feedStyle;
    }

    @Override
    public String toString() {
        return "RecommendFeedImp(duration=" + this.getDuration() + ", " +
                "postType=" + this.getPostType() + ", " +
                "readSrc=" + this.getReadSrc() + ", " +
                "baId=" + this.getBaId() + ", " +
                "postId=" + this.getPostId() + ", " +
                "showType=" + this.getShowType() + ", " +
                "feedStyle=" + this.getFeedStyle() + ")";
    }

}
