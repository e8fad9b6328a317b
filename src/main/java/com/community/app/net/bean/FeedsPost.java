/*
 * Models one post in the feed stream, extending Feed and implementing IPost. It carries the post's
 * poster with badges and level, summary, metadata, replies, tags and hashtags, interaction info,
 * match-vote data and re-recommendation text. Post identity is resolved from two places: getPostId
 * reads the top-level postId and falls back to postMeta, while getFeedId prefers postId over the
 * Feed value. uuid and impression are transient, so field serialization skips them and they are
 * set at runtime through their setters. isStructAvalid treats the post as usable only when
 * postSummary is present.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Feeds流里面的一个帖子
 */
@Keep
public class FeedsPost extends Feed implements IPost {

    /**
     * Holds the re-recommendation text; newReplyCnt is a String rather than a number, so callers
     * display it as is.
     */
    @Keep
    public static class RcmdAgainDesc {
        public String newReplyCnt;

        public String getNewReplyCnt() {
            return newReplyCnt;
        }

        @Override
        public String toString() {
            return new StringBuilder("FeedsPost.RcmdAgainDesc(newReplyCnt=")
                       .append(getNewReplyCnt())
                       .append(")")
                       .toString();
        }
    }

    /**
     * 算法分析调试信息
     */
    public String algDebugStr;

    public Ba ba;

    public BaMember jacket;

    /**
     * 交互相关信息
     */
    public Interaction interaction;

    /**
     * 话题标签列表
     */
    public Hashtag[] hashtags;

    /**
     * 标签列表
     */
    public Tag[] tags;

    /**
     * 赛果推荐状态
     */
    public MatchVoteWrapper matchVoteAggrData;

    /**
     * 帖子ID
     */
    public long postId;

    /**
     * 帖子元数据
     */
    public PostMeta postMeta;

    /**
     * 帖子摘要信息
     */
    public PostSummary postSummary;

    /**
     * 展示的标签
     */
    @SerializedName("post_show_tags") public ShowTag[] showTags;

    /**
     * 评论信息
     */
    public SimpleReplyPost[] replies;

    /**
     * 关于“再推荐”的描述信息
     */
    public RcmdAgainDesc rcmdAgainDesc;

    /**
     * 帖子发帖人信息
     */
    public BaMember poster;

    /**
     * 发帖人标签
     */
    public PosterBadge[] posterBadges;

    /**
     * 发帖人等级
     */
    public FieldLevel posterFieldInfo;

    /**
     * Unlike uuid below, these two strings are not transient and take part in serialization.
     */
    public String sourceName;
    public String source;
    /**
     * uuid is transient, so Java and Gson field serialization skip it; it is null after parsing
     * until setUuid assigns it.
     */
    public transient String uuid;

    /**
     * 是否被曝光了
     */
    public transient boolean impression;

    public String getAlgDebugStr() {
        return algDebugStr;
    }

    public Ba getBa() {
        return ba;
    }

    @Override
    public long getFeedId() {
        // Prefers the post's own ID, so postId = 7 returns 7, while any postId of 0 or below falls
        // back to Feed.getFeedId(). This check does not look at postMeta: with postId = 0 and
        // postMeta holding 42, getFeedId returns the Feed value while getPostId returns 42.
        return postId > 0 ? postId : super.getFeedId();
    }

    public Hashtag[] getHashtags() {
        return hashtags;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public BaMember getJacket() {
        return jacket;
    }

    public MatchVoteWrapper getMatchVoteAggrData() {
        return matchVoteAggrData;
    }

    /**
     * Only an exact 0 triggers the postMeta fallback. A negative postId is returned as is, and
     * with no postMeta the result stays 0.
     */
    @Override
    public long getPostId() {
        // postId 为 0 时取 postMeta 中的 postId
        return (postId == 0 && postMeta != null) ? postMeta.getPostId() : postId;
    }

    @Override
    public PostMeta getPostMeta() {
        return postMeta;
    }

    public PostSummary getPostSummary() {
        return postSummary;
    }

    public PosterBadge[] getPosterBadges() {
        return posterBadges;
    }

    public FieldLevel getPosterFieldInfo() {
        return posterFieldInfo;
    }

    public RcmdAgainDesc getRcmdAgainDesc() {
        return rcmdAgainDesc;
    }

    public SimpleReplyPost[] getReplies() {
        return replies;
    }

    public ShowTag[] getShowTags() {
        return showTags;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Tag[] getTags() {
        return tags;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isImpression() {
        return impression;
    }

    @Override
    public boolean isStructAvalid() {
        // Validity depends only on postSummary, so a post with an ID and a poster but no summary
        // is rejected.
        return postSummary != null;
    }

    public void setAlgDebugStr(String algDebugStr) {
        this.algDebugStr = algDebugStr;
    }

    public void setBa(Ba ba) {
        this.ba = ba;
    }

    public void setHashtags(Hashtag[] hashtags) {
        this.hashtags = hashtags;
    }

    /**
     * impression is transient, so any freshly parsed instance starts at false until this setter
     * marks it.
     */
    public void setImpression(boolean impression) {
        this.impression = impression;
    }

    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    public void setJacket(BaMember jacket) {
        this.jacket = jacket;
    }

    public void setMatchVoteAggrData(MatchVoteWrapper matchVoteAggrData) {
        this.matchVoteAggrData = matchVoteAggrData;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostMeta(PostMeta postMeta) {
        this.postMeta = postMeta;
    }

    public void setPostSummary(PostSummary postSummary) {
        this.postSummary = postSummary;
    }

    public void setPoster(BaMember poster) {
        this.poster = poster;
    }

    public void setPosterBadges(PosterBadge[] posterBadges) {
        this.posterBadges = posterBadges;
    }

    public void setPosterFieldInfo(FieldLevel posterFieldInfo) {
        this.posterFieldInfo = posterFieldInfo;
    }

    public void setRcmdAgainDesc(RcmdAgainDesc rcmdAgainDesc) {
        this.rcmdAgainDesc = rcmdAgainDesc;
    }

    public void setReplies(SimpleReplyPost[] replies) {
        this.replies = replies;
    }

    public void setShowTags(ShowTag[] showTags) {
        this.showTags = showTags;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Starts with getPostId(), so the printed ID already reflects the postMeta fallback. The
        // arrays go through Arrays.deepToString and print null when absent.
        return new StringBuilder("FeedsPost(postId=")
                   .append(getPostId())
                   .append(", postMeta=").append(getPostMeta())
                   .append(", postSummary=").append(getPostSummary())
                   .append(", poster=").append(getPoster())
                   .append(", jacket=").append(getJacket())
                   .append(", ba=").append(getBa())
                   .append(", showTags=").append(Arrays.deepToString(getShowTags()))
                   .append(", replies=").append(Arrays.deepToString(getReplies()))
                   .append(", interaction=").append(getInteraction())
                   .append(", hashtags=").append(Arrays.deepToString(getHashtags()))
                   .append(", tags=").append(Arrays.deepToString(getTags()))
                   .append(", algDebugStr=").append(getAlgDebugStr())
                   .append(", posterBadges=").append(Arrays.deepToString(getPosterBadges()))
                   .append(", posterFieldInfo=").append(getPosterFieldInfo())
                   .append(", rcmdAgainDesc=").append(getRcmdAgainDesc())
                   .append(", matchVoteAggrData=").append(getMatchVoteAggrData())
                   .append(", sourceName=").append(getSourceName())
                   .append(", source=").append(getSource())
                   .append(", impression=").append(isImpression())
                   .append(", uuid=").append(getUuid())
                   .append(")")
                   .toString();
    }

    /**
     * Narrows IPost's getPoster return type to BaMember, which the override makes a User subtype,
     * and returns the field that setPoster writes.
     */
    @Override
    public BaMember getPoster() {
        return poster;
    }

    /**
     * 标签
     */
    @Keep
    public static class ShowTag {

        /**
         * 标签类型
         */
        public enum Type {
            // 文本
            @SerializedName("text") TEXT,

            // 图片
            @SerializedName("image") IMAGE
        }

        /**
         * 标签类型
         */
        public Type type;

        /**
         * 文本
         */
        public String text;

        /**
         * 标签颜色
         */
        public String color;

        /**
         * 图片地址
         */
        public String url;

        /**
         * 宽度
         */
        public int w;

        /**
         * 高度
         */
        public int h;

        public String getColor() {
            return color;
        }

        public int getH() {
            return h;
        }

        public String getText() {
            return text;
        }

        public Type getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * w and h are ints, so they read 0 when the JSON omits them.
         */
        public int getW() {
            return w;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(int w) {
            this.w = w;
        }

        @Override
        public String toString() {
            // Every field is printed regardless of type, so a TEXT tag shows url=null and zero
            // sizes when those are unset.
            return new StringBuilder("FeedsPost.ShowTag(type=")
                       .append(getType())
                       .append(", text=").append(getText())
                       .append(", color=").append(getColor())
                       .append(", url=").append(getUrl())
                       .append(", w=").append(getW())
                       .append(", h=").append(getH())
                       .append(")")
                       .toString();
        }
    }
}
