/*
 * Plain metadata for a post: its ids and links to root, referenced and parent posts, its forum,
 * author, publish time, and its review and validity state. The integer flag fields turn into
 * booleans through the is* helpers, each of which treats values above 0 as true. The type and
 * audit constants are declared here for comparison against postType and auditStatus; this class
 * does not read them itself.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class PostMeta {
    /**
     * Values for postType, numbered from 1, so an unset postType (0) matches none of them.
     */
    public static final int TYPE_POST = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_NOTIC = 4;
    public static final int TYPE_FOOTBALL_VOTE = 5;
    public static final int TYPE_FOOTBALL_VOTE_ANALYSIS = 6;
    public static final int TYPE_AD = 7;
    /**
     * Values for auditStatus; 0, the default, matches neither pass nor reject.
     */
    public static final int AUDIT_PASS = 1;
    public static final int AUDIT_REJECT = 2;

    /**
     * Each id is a long that defaults to 0 when absent; PostDetail.getPostId treats a postId of 0
     * as unset.
     */
    public long postId;
    public int postType;
    public long baId;
    public long posterId;
    public long rootPostId;
    public long refPostId;
    public long parentPostId;
    public int isReply;
    public int isAnonymous;
    /**
     * Stored as received; no time zone or unit conversion is applied here.
     */
    public long pubUtc;
    public int invalid;
    public int mediaShowType;
    public int isManualAudit;
    public int auditStatus;
    public String auditReason;

    public String getAuditReason() {
        return this.auditReason;
    }

    public int getAuditStatus() {
        return this.auditStatus;
    }

    public long getBaId() {
        return this.baId;
    }

    public int getInvalid() {
        return this.invalid;
    }

    public int getIsAnonymous() {
        return this.isAnonymous;
    }

    public int getIsManualAudit() {
        return this.isManualAudit;
    }

    public int getIsReply() {
        return this.isReply;
    }

    public int getMediaShowType() {
        return this.mediaShowType;
    }

    public long getParentPostId() {
        return this.parentPostId;
    }

    public long getPostId() {
        return this.postId;
    }

    public int getPostType() {
        return this.postType;
    }

    public long getPosterId() {
        return this.posterId;
    }

    public long getPubUtc() {
        return this.pubUtc;
    }

    public long getRefPostId() {
        return this.refPostId;
    }

    public long getRootPostId() {
        return this.rootPostId;
    }

    public boolean isAnonymous() {
        return this.isAnonymous > 0;
    }

    public boolean isInvalid() {
        return this.invalid > 0;
    }

    public boolean isLive() {
        // True only when mediaShowType equals exactly 1; every other value, including 0 when it is
        // unset, gives false.
        return this.mediaShowType == 1;
    }

    public boolean isReply() {
        return this.isReply > 0;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsManualAudit(int isManualAudit) {
        this.isManualAudit = isManualAudit;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setMediaShowType(int mediaShowType) {
        this.mediaShowType = mediaShowType;
    }

    public void setParentPostId(long parentPostId) {
        this.parentPostId = parentPostId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setPosterId(long posterId) {
        this.posterId = posterId;
    }

    public void setPubUtc(long pubUtc) {
        this.pubUtc = pubUtc;
    }

    public void setRefPostId(long refPostId) {
        this.refPostId = refPostId;
    }

    public void setRootPostId(long rootPostId) {
        this.rootPostId = rootPostId;
    }

    @Override
    public String toString() {
        return "PostMeta(postId=" + this.getPostId() + ", postType=" + this.getPostType() + ", baId=" + this.getBaId() + ", posterId=" + this.getPosterId() + ", rootPostId=" + this.getRootPostId() + ", refPostId=" + this.getRefPostId() + ", parentPostId=" + this.getParentPostId() + ", isReply=" + this.getIsReply() + ", isAnonymous=" + this.getIsAnonymous() + ", pubUtc=" + this.getPubUtc() + ", invalid=" + this.getInvalid() + ", mediaShowType=" + this.getMediaShowType() + ", isManualAudit=" + this.getIsManualAudit() + ", auditStatus=" + this.getAuditStatus() + ", auditReason=" + this.getAuditReason() + ")";
    }
}
