/*
 * Represents one comment on a post and implements IPost. It holds the comment id, post meta,
 * poster, reply summary, nested replies, interaction data, the referenced post and poster name, a
 * reply count, badges, level data and an ad item. getPostId is the only accessor with logic, and
 * toString uses it too. The other members are plain getters and setters over public fields.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 评论区实体类 即评论帖子
 */
@Keep
public class ReplyPost implements IPost {

    /**
     * 回帖id
     */
    public long postId;

    /**
     * 回帖关联数据
     */
    public PostMeta postMeta;

    /**
     * 发帖人信息
     */
    public BaMember poster;

    /**
     * 帖子摘要
     */
    public PostReplySummary postSummary;

    /**
     * 回复列表
     */
    public List<SimpleReplyPost> replies;

    /**
     * 交互信息
     */
    public Interaction interaction;

    /**
     * 引用的帖子ID
     */
    public long refPostId;

    /**
     * 回复的楼主name
     */
    public String refPosterName;

    /**
     * 当前贴的评论数
     */
    public int replyCnt;

    /**
     * 角标信息
     */
    public PosterBadge[] posterBadges;

    /**
     * 该回复的发帖人拥有的等级数据
     */
    public FieldLevel posterFieldInfo;

    /**
     * 广告条信息
     */
    public LiveAdInfo.LiveAd adItem;

    public Interaction getInteraction() {
        return interaction;
    }

    @Override
    public long getPostId() {
        // The fallback applies only when postId is exactly 0. With postId 0 and a postMeta holding
        // 42, it returns 42. With postId 7, it returns 7 whatever postMeta holds. With postId 0
        // and no postMeta, it returns 0.
        if (postId == 0 && postMeta != null) {
            return postMeta.getPostId();
        }
        return postId;
    }

    @Override
    public PostMeta getPostMeta() {
        return postMeta;
    }

    @Override
    public BaMember getPoster() {
        return poster;
    }

    public PostReplySummary getPostSummary() {
        return postSummary;
    }

    /**
     * replies is a List while posterBadges is an array, so toString prints the list with its own
     * toString and the array with Arrays.deepToString.
     */
    public List<SimpleReplyPost> getReplies() {
        return replies;
    }

    public long getRefPostId() {
        return refPostId;
    }

    public String getRefPosterName() {
        return refPosterName;
    }

    /**
     * replyCnt is stored separately and is not derived from the size of replies.
     */
    public int getReplyCnt() {
        return replyCnt;
    }

    public PosterBadge[] getPosterBadges() {
        return posterBadges;
    }

    public FieldLevel getPosterFieldInfo() {
        return posterFieldInfo;
    }

    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    /**
     * Setting 0 here makes getPostId use the id from postMeta again.
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * While postId is 0, changing postMeta also changes what getPostId returns.
     */
    public void setPostMeta(PostMeta postMeta) {
        this.postMeta = postMeta;
    }

    public void setPoster(BaMember poster) {
        this.poster = poster;
    }

    public void setPostSummary(PostReplySummary postSummary) {
        this.postSummary = postSummary;
    }

    public void setReplies(List<SimpleReplyPost> replies) {
        this.replies = replies;
    }

    public void setRefPostId(long refPostId) {
        this.refPostId = refPostId;
    }

    public void setRefPosterName(String refPosterName) {
        this.refPosterName = refPosterName;
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public void setPosterBadges(PosterBadge[] posterBadges) {
        this.posterBadges = posterBadges;
    }

    public void setPosterFieldInfo(FieldLevel posterFieldInfo) {
        this.posterFieldInfo = posterFieldInfo;
    }

    /**
     * adItem holds a LiveAdInfo.LiveAd and stays null unless it is set or present in the data.
     */
    public LiveAdInfo.LiveAd getAdItem() {
        return adItem;
    }

    public void setAdItem(LiveAdInfo.LiveAd adItem) {
        this.adItem = adItem;
    }

    @Override
    public String toString() {
        return "ReplyPost(" +
                "postId=" + getPostId() +
                ", postMeta=" + getPostMeta() +
                ", poster=" + getPoster() +
                ", postSummary=" + getPostSummary() +
                ", replies=" + getReplies() +
                ", interaction=" + getInteraction() +
                ", refPostId=" + getRefPostId() +
                ", refPosterName=" + getRefPosterName() +
                ", replyCnt=" + getReplyCnt() +
                ", posterBadges=" + Arrays.deepToString(getPosterBadges()) +
                ", posterFieldInfo=" + getPosterFieldInfo() +
                ", adItem=" + getAdItem() +
                ')';
    }
}
