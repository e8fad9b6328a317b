/*
 * Share content that also carries a reply id, appended after the base fields when parceled and
 * read back in the same order.
 */
package com.xb.topnews.share;

import android.os.Parcel;

import app.common.util.ContentType;

public class ShareReplyPostContent  extends ShareContent {

    public long replyId;

    /**
     * The argument named postId is stored as replyId.
     */
    public ShareReplyPostContent(ContentType shareType, long contentId, long postId, String title, String content) {
        super(shareType, contentId, title, content);
        this.replyId = postId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, so the Parcel constructor reads it after the base fields.
        dest.writeLong(this.replyId);
    }

    /**
     * Reads what writeToParcel wrote: the base fields, then replyId.
     */
    public ShareReplyPostContent(Parcel in) {
        super(in);
        this.replyId = in.readLong();
    }

    /**
     * Its own CREATOR, so unparceling rebuilds this subclass with its replyId.
     */
    public static final Creator<ShareReplyPostContent> CREATOR = new Creator<ShareReplyPostContent>() {
        @Override
        public ShareReplyPostContent createFromParcel(Parcel source) {
            return new ShareReplyPostContent(source);
        }

        @Override
        public ShareReplyPostContent[] newArray(int size) {
            return new ShareReplyPostContent[size];
        }
    };
}
