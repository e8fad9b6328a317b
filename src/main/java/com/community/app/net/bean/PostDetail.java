/*
 * Holds a full post: its id and meta, the forum and member references, content, interaction data
 * and optional extras such as hashtags, tags, album, chapter, badges, vote data and an ad. As an
 * IPost implementation, its getPostId falls back to the meta's id, and its toString goes through
 * that getter too, so the fallback id appears in logs. PostContent keeps the title and rich
 * blocks, plus two client-only title fields that are not serialized. All other members simply
 * store what they are given.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.rich.RichContent;

import java.util.Arrays;

@Keep
public class PostDetail implements IPost {
    public long postId;
    public PostMeta postMeta;
    public Ba baInfo;
    public BaMember poster;
    public BaMember jacket;
    public PostContent postContent;
    public Interaction interaction;
    public ExtButton[] postExtButtons;
    public Hashtag[] hashtags;
    public Tag[] tags;
    public Album albumInfo;
    public Chapter chapterInfo;
    public PosterBadge[] posterBadges;
    public FieldLevel posterFieldInfo;
    public MatchVoteWrapper matchVoteAggrData;
    public LiveAdInfo.LiveAd adItem;
    public int followState;

    @Keep
    public static class PostContent {
        public String cfmtVersion;
        public String title;
        /**
         * The originTitle and translateTitle fields are transient, so parsing never fills them and
         * serializing omits them; they still appear in toString output.
         */
        public transient String originTitle;
        public transient String translateTitle;
        public RichContent[] content;

        public String getCfmtVersion() {
            return this.cfmtVersion;
        }

        public RichContent[] getContent() {
            return this.content;
        }

        public String getOriginTitle() {
            return this.originTitle;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTranslateTitle() {
            return this.translateTitle;
        }

        public void setCfmtVersion(String cfmtVersion) {
            this.cfmtVersion = cfmtVersion;
        }

        public void setContent(RichContent[] content) {
            this.content = content;
        }

        public void setOriginTitle(String originTitle) {
            this.originTitle = originTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTranslateTitle(String translateTitle) {
            this.translateTitle = translateTitle;
        }

        @Override
        public String toString() {
            return "PostDetail.PostContent(cfmtVersion=" + this.getCfmtVersion() + ", title=" + this.getTitle() + ", originTitle=" + this.getOriginTitle() + ", translateTitle=" + this.getTranslateTitle() + ", content=" + Arrays.deepToString(this.getContent()) + ")";
        }
    }

    public LiveAdInfo.LiveAd getAdItem() {
        return this.adItem;
    }

    public Album getAlbumInfo() {
        return this.albumInfo;
    }

    public Ba getBaInfo() {
        return this.baInfo;
    }

    public Chapter getChapterInfo() {
        return this.chapterInfo;
    }

    public int getFollowState() {
        return this.followState;
    }

    public Hashtag[] getHashtags() {
        return this.hashtags;
    }

    public Interaction getInteraction() {
        return this.interaction;
    }

    public BaMember getJacket() {
        return this.jacket;
    }

    public MatchVoteWrapper getMatchVoteAggrData() {
        return this.matchVoteAggrData;
    }

    public PostContent getPostContent() {
        return this.postContent;
    }

    public ExtButton[] getPostExtButtons() {
        return this.postExtButtons;
    }

    /** Falls back to the id in the post meta when no id was set directly. */
    @Override
    public long getPostId() {
        // The meta id is used only when postId is exactly 0 and meta exists; for example, postId 0
        // with a meta id of 42 gives 42, postId 7 gives 7 whatever the meta holds, and postId 0
        // with a null meta gives 0.
        if (0 == postId && null != postMeta) {
            return postMeta.getPostId();
        }
        return postId;
    }

    @Override
    public PostMeta getPostMeta() {
        return this.postMeta;
    }

    public PosterBadge[] getPosterBadges() {
        return this.posterBadges;
    }

    public FieldLevel getPosterFieldInfo() {
        return this.posterFieldInfo;
    }

    public Tag[] getTags() {
        return this.tags;
    }

    public void setAdItem(LiveAdInfo.LiveAd liveAd) {
        this.adItem = liveAd;
    }

    public void setAlbumInfo(Album album) {
        this.albumInfo = album;
    }

    public void setBaInfo(Ba baInfo) {
        this.baInfo = baInfo;
    }

    public void setChapterInfo(Chapter chapter) {
        this.chapterInfo = chapter;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setHashtags(Hashtag[] hashtags) {
        this.hashtags = hashtags;
    }

    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    public void setJacket(BaMember baMember) {
        this.jacket = baMember;
    }

    public void setMatchVoteAggrData(MatchVoteWrapper matchVoteWrapper) {
        this.matchVoteAggrData = matchVoteWrapper;
    }

    public void setPostContent(PostContent postContent) {
        this.postContent = postContent;
    }

    public void setPostExtButtons(ExtButton[] postExtButtons) {
        this.postExtButtons = postExtButtons;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostMeta(PostMeta postMeta) {
        this.postMeta = postMeta;
    }

    public void setPoster(BaMember baMember) {
        this.poster = baMember;
    }

    public void setPosterBadges(PosterBadge[] posterBadges) {
        this.posterBadges = posterBadges;
    }

    public void setPosterFieldInfo(FieldLevel fieldLevel) {
        this.posterFieldInfo = fieldLevel;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        // Arrays are printed with deepToString, so null arrays show as "null"; the post id comes
        // from getPostId, so it includes the fallback.
        return "PostDetail(postId=" + this.getPostId() + ", postMeta=" + this.getPostMeta() + ", baInfo=" + this.getBaInfo() + ", poster=" + this.getPoster() + ", jacket=" + this.getJacket() + ", postContent=" + this.getPostContent() + ", interaction=" + this.getInteraction() + ", postExtButtons=" + Arrays.deepToString(this.getPostExtButtons()) + ", hashtags=" + Arrays.deepToString(this.getHashtags()) + ", tags=" + Arrays.deepToString(this.getTags()) + ", albumInfo=" + this.getAlbumInfo() + ", chapterInfo=" + this.getChapterInfo() + ", posterBadges=" + Arrays.deepToString(this.getPosterBadges()) + ", posterFieldInfo=" + this.getPosterFieldInfo() + ", matchVoteAggrData=" + this.getMatchVoteAggrData() + ", adItem=" + this.getAdItem() + ", followState=" + this.getFollowState() + ")";
    }

    @Override
    public BaMember getPoster() {
        return this.poster;
    }
}
