/*
 * Holds the data of one post to publish in public mutable fields with matching getters and
 * setters: target ids, post type, title, content blocks, uploaded media data, tags and match-vote
 * choices. The constructor fills only jacketId and ba, and every other field keeps Java's default
 * of 0, false or null until its setter runs. Getters and setters pass arrays and the map by
 * reference without copying, so changing a returned array changes the bean.
 */
package com.community.app.views.postcreate;

import androidx.annotation.Keep;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.rich.RichContent;

import java.util.Arrays;
import java.util.Map;

@Keep
public class PublishTaskBean {

    /**
     * transient keeps this out of Java serialization and out of serializers that skip transient
     * fields, so a copy restored from such output has draftId 0 until setDraftId is called.
     */
    public transient long draftId;

    public long postId;

    public long refPostId;

    public Ba ba;

    public boolean anonymous;

    public String title;

    public int postType;

    public boolean richMode;

    public RichContent[] contents;

    /**
     * Neither keys nor values are typed beyond String and Object; toString prints this through the
     * map's own toString.
     */
    public Map<String, Object> mUploadMediaDatas;

    public Hashtag[] hashtags;

    public Tag tag;

    public Tag[] tags;

    public long matchVoteId;

    public int matchVoteOptionId;

    public long discussionMatchId;

    public long jacketId;

    public PublishTaskBean(long jacketId, Ba ba) {
        this.jacketId = jacketId;
        this.ba = ba;
    }

    public Ba getBa() {
        return ba;
    }

    public RichContent[] getContents() {
        return contents;
    }

    public long getDiscussionMatchId() {
        return discussionMatchId;
    }

    public long getDraftId() {
        return draftId;
    }

    public Hashtag[] getHashtags() {
        return hashtags;
    }

    public long getJacketId() {
        return jacketId;
    }

    public Map<String, Object> getMUploadMediaDatas() {
        return mUploadMediaDatas;
    }

    public long getMatchVoteId() {
        return matchVoteId;
    }

    public int getMatchVoteOptionId() {
        return matchVoteOptionId;
    }

    public long getPostId() {
        return postId;
    }

    public int getPostType() {
        return postType;
    }

    public long getRefPostId() {
        return refPostId;
    }

    public Tag getTag() {
        return tag;
    }

    public Tag[] getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isRichMode() {
        return richMode;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setBa(Ba ba) {
        this.ba = ba;
    }

    public void setContents(RichContent[] contents) {
        this.contents = contents;
    }

    public void setDiscussionMatchId(long discussionMatchId) {
        this.discussionMatchId = discussionMatchId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public void setHashtags(Hashtag[] hashtags) {
        this.hashtags = hashtags;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setMUploadMediaDatas(Map<String, Object> mUploadMediaDatas) {
        this.mUploadMediaDatas = mUploadMediaDatas;
    }

    public void setMatchVoteId(long matchVoteId) {
        this.matchVoteId = matchVoteId;
    }

    public void setMatchVoteOptionId(int matchVoteOptionId) {
        this.matchVoteOptionId = matchVoteOptionId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setRefPostId(long refPostId) {
        this.refPostId = refPostId;
    }

    public void setRichMode(boolean richMode) {
        this.richMode = richMode;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints a null array as null instead of throwing and expands nested
        // arrays, so unset array fields are safe here; draftId is printed even though it is
        // transient.
        return "PublishTaskBean(draftId=" + getDraftId() + ", postId=" + getPostId() + ", refPostId=" + getRefPostId() + ", jacketId=" + getJacketId() + ", ba=" + getBa() + ", anonymous=" + isAnonymous() + ", title=" + getTitle() + ", postType=" + getPostType() + ", richMode=" + isRichMode() + ", contents=" + Arrays.deepToString(getContents()) + ", mUploadMediaDatas=" + getMUploadMediaDatas() + ", hashtags=" + Arrays.deepToString(getHashtags()) + ", tag=" + getTag() + ", tags=" + Arrays.deepToString(getTags()) + ", matchVoteId=" + getMatchVoteId() + ", matchVoteOptionId=" + getMatchVoteOptionId() + ", discussionMatchId=" + getDiscussionMatchId() + ")";
    }
}
