/*
 * Holds one notification as received over the network: a header in MsgNotice with its kind, time
 * and id, and a payload in Content whose filled fields vary with the kind. Content refers to
 * members through JacketInfo and to posts through RefPost, and each of these exposes its data
 * through public fields plus matching getters and setters. Callers are expected to check
 * isStructAvalid before reading either part, since either may be null. The @Keep marks stop code
 * shrinking from stripping or renaming these classes and their members, which field-name based
 * JSON mapping needs.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.rich.RichContent;

import java.util.Arrays;

@Keep
public class NoticeMessage {

    /**
     * Integer codes for the kind of notice, compared against MsgNotice.noticeType; CHAT is the
     * only negative code and SYSTEM is 0, which is also the default of an unset int field.
     */
    public interface NoticeType {
        int CHAT = -1;
        int SYSTEM = 0;
        int LIKE = 1;
        int FAV = 2;
        int SHARE = 3;
        int POST = 4;
        int REPLY = 5;
        int FOLLOW = 6;
        int AUDIT = 7;
    }

    @Keep
    public static class MsgNotice {

        public int noticeType;
        public long timestamp;
        public long noticeId;

        public long getNoticeId() {
            return noticeId;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setNoticeId(long noticeId) {
            this.noticeId = noticeId;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "NoticeMessage.MsgNotice(noticeId=" + this.getNoticeId() + ", noticeType=" + this.getNoticeType() + ", timestamp=" + this.getTimestamp() + ")";
        }
    }

    @Keep
    public static class Content {
        public Ba baBaseInfo;
        public JacketInfo posterInfo;
        public JacketInfo interactionJacketInfo;
        public RefPost refPost;
        public RefPost replyContent;
        public int followState;
        public JacketInfo followerJacketInfo;
        public JacketInfo ownerJacketInfo;
        public String title;
        /**
         * Rich content blocks; toString prints them with Arrays.deepToString, which writes "null"
         * for a missing array instead of throwing.
         */
        public RichContent[] content;
        public String logo;

        public Ba getBaBaseInfo() {
            return this.baBaseInfo;
        }

        public RichContent[] getContent() {
            return this.content;
        }

        public int getFollowState() {
            return this.followState;
        }

        public JacketInfo getFollowerJacketInfo() {
            return this.followerJacketInfo;
        }

        public JacketInfo getInteractionJacketInfo() {
            return this.interactionJacketInfo;
        }

        public String getLogo() {
            return this.logo;
        }

        public JacketInfo getOwnerJacketInfo() {
            return this.ownerJacketInfo;
        }

        public JacketInfo getPosterInfo() {
            return this.posterInfo;
        }

        public RefPost getRefPost() {
            return this.refPost;
        }

        public RefPost getReplyContent() {
            return this.replyContent;
        }

        public String getTitle() {
            return this.title;
        }

        public void setBaBaseInfo(Ba baBaseInfo) {
            this.baBaseInfo = baBaseInfo;
        }

        public void setContent(RichContent[] content) {
            this.content = content;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }

        public void setFollowerJacketInfo(JacketInfo jacketInfo) {
            this.followerJacketInfo = jacketInfo;
        }

        public void setInteractionJacketInfo(JacketInfo jacketInfo) {
            this.interactionJacketInfo = jacketInfo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setOwnerJacketInfo(JacketInfo jacketInfo) {
            this.ownerJacketInfo = jacketInfo;
        }

        public void setPosterInfo(JacketInfo jacketInfo) {
            this.posterInfo = jacketInfo;
        }

        public void setRefPost(RefPost refPost) {
            this.refPost = refPost;
        }

        public void setReplyContent(RefPost refPost) {
            this.replyContent = refPost;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "NoticeMessage.Content(baBaseInfo=" + this.getBaBaseInfo() + ", posterInfo=" + this.getPosterInfo() + ", interactionJacketInfo=" + this.getInteractionJacketInfo() + ", refPost=" + this.getRefPost() + ", replyContent=" + this.getReplyContent() + ", followState=" + this.getFollowState() + ", followerJacketInfo=" + this.getFollowerJacketInfo() + ", ownerJacketInfo=" + this.getOwnerJacketInfo() + ", title=" + this.getTitle() + ", content=" + Arrays.deepToString(this.getContent()) + ", logo=" + this.getLogo() + ")";
        }
    }

    @Keep
    public static class JacketInfo extends BaMember {
        /**
         * Integer flag: any value above 0 counts as anonymous in isAnonymous(), so 0 and negatives
         * both read as not anonymous.
         */
        public int isAnonymous;
        public PosterBadge[] badges;
        /**
         * The transient modifier keeps this flag out of Gson-style serialization, so it only
         * carries client-side state and always starts false on a freshly parsed object.
         */
        public transient boolean followStateSetted;

        public PosterBadge[] getBadges() {
            return this.badges;
        }

        public int getIsAnonymous() {
            return this.isAnonymous;
        }

        public boolean isAnonymous() {
            return this.isAnonymous > 0;
        }

        public boolean isFollowStateSetted() {
            return this.followStateSetted;
        }

        public void setBadges(PosterBadge[] badges) {
            this.badges = badges;
        }

        public void setFollowStateSetted(boolean followStateSetted) {
            this.followStateSetted = followStateSetted;
        }

        public void setIsAnonymous(int isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        @Override
        public String toString() {
            return "NoticeMessage.JacketInfo(badges=" + Arrays.deepToString(this.getBadges()) + ", isAnonymous=" + this.getIsAnonymous() + ", followStateSetted=" + this.isFollowStateSetted() + ")";
        }
    }

    @Keep
    public static class RefPost {
        public String nickname;
        public PostMeta postMeta;
        public PostSummary postSummary;

        public String getNickname() {
            return this.nickname;
        }

        public PostMeta getPostMeta() {
            return this.postMeta;
        }

        public PostSummary getPostSummary() {
            return this.postSummary;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPostMeta(PostMeta postMeta) {
            this.postMeta = postMeta;
        }

        public void setPostSummary(PostSummary postSummary) {
            this.postSummary = postSummary;
        }

        @Override
        public String toString() {
            return "NoticeMessage.RefPost(nickname=" + this.getNickname() + ", postMeta=" + this.getPostMeta() + ", postSummary=" + this.getPostSummary() + ")";
        }
    }

    public MsgNotice msgNotice;
    public Content content;

    public Content getContent() {
        return this.content;
    }

    public MsgNotice getMsgNotice() {
        return this.msgNotice;
    }

    /** A message is usable only when both its notice header and its content are present. */
    public boolean isStructAvalid() {
        // A null header returns false without looking at the content; for example, a header with a
        // null content also yields false, so both checks must pass for true.
        if (this.msgNotice == null) {
            return false;
        }
        return this.content != null;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setMsgNotice(MsgNotice msgNotice) {
        this.msgNotice = msgNotice;
    }

    @Override
    public String toString() {
        return "NoticeMessage(msgNotice=" + this.getMsgNotice() + ", content=" + this.getContent() + ")";
    }
}
