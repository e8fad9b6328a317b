/*
 * Reply entry that satisfies IPost for code that handles posts generically. Gson fills the replier
 * from the JSON key "jacket_info", and getPoster returns that same object, so the replier takes
 * the poster's place. The divine-reply flag arrives as an int, and isDivineReply turns it into a
 * boolean. getPostMeta always returns null, so IPost callers must handle a missing PostMeta.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimpleReplyPost implements IPost {
    public long postId;

    /**
     * JSON key "jacket_info" maps here. Both getReplierInfo and getPoster return this object.
     */
    @SerializedName("jacket_info")
    public User replierInfo;

    /**
     * Kept as an int to match the JSON value. For example, 0 reads as false in isDivineReply,
     * while 1 or any larger value reads as true.
     */
    public int isDivineReply;

    public Interaction interaction;

    public PostSummary postSummary;

    @Override
    public long getPostId() {
        return postId;
    }

    public User getReplierInfo() {
        return replierInfo;
    }

    public boolean isDivineReply() {
        // Any positive value counts as divine. A negative value counts as not divine, the same as
        // 0.
        return isDivineReply > 0;
    }

    public int getIsDivineReply() {
        return isDivineReply;
    }

    @Override
    public User getPoster() {
        return replierInfo;
    }

    @Override
    public PostMeta getPostMeta() {
        // This type carries no PostMeta, so callers get null through the IPost interface.
        return null;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public PostSummary getPostSummary() {
        return postSummary;
    }

    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    public void setIsDivineReply(int isDivineReply) {
        this.isDivineReply = isDivineReply;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostSummary(PostSummary postSummary) {
        this.postSummary = postSummary;
    }

    public void setReplierInfo(User replierInfo) {
        this.replierInfo = replierInfo;
    }

    @Override
    public String toString() {
        return "SimpleReplyPost(postId=" + this.getPostId() + ", replierInfo=" + this.getReplierInfo() + ", isDivineReply=" + this.getIsDivineReply() + ", interaction=" + this.getInteraction() + ", postSummary=" + this.getPostSummary() + ")";
    }

}
