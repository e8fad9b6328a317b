/*
 * Records that a home feed post stopped being exposed, as module "recommend", event
 * "home_feed_unexpose". It carries fewer fields than RecommendFeedImp, with no duration, ba id or
 * feed style. The constructor fills the read source, the post id and, when a summary exists, the
 * show type. postType defaults to "post" and can be changed through setPostType.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;

@Keep
public class RecommendFeedUnImp extends AppStatsEvent {
    public String postType = "post";
    public int readSrc;
    public long postId;
    public int showType;

    @Override
    public String getModule() {
        return "recommend";
    }

    @Override
    public String getEventName() {
        return "home_feed_unexpose";
    }

    public RecommendFeedUnImp(StatisticsAPI.ReadSource readSrc, FeedsPost post) {
        // readSrc is dereferenced directly, so it must be non-null. Unlike RecommendFeedImp, null
        // is not turned into 0 here.
        this.readSrc = readSrc.paramValue;
        this.postId = post.getPostId();
        // Without a summary, showType stays 0.
        if (post.getPostSummary() != null) {
            this.showType = post.getPostSummary().getShowType();
        }
    }

    public String getPostType() {
        return this.postType;
    }

    public int getReadSrc() {
        return this.readSrc;
    }

    public long getPostId() {
        return this.postId;
    }

    public int getShowType() {
        return this.showType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        return "RecommendFeedUnImp(postType=" + this.getPostType() + ", " +
                "readSrc=" + this.getReadSrc() + ", " +
                "postId=" + this.getPostId() + ", " +
                "showType=" + this.getShowType() + ")";
    }

}
