/*
 * Share content that also carries a post id, written after the base fields and read back in that
 * order by the Parcel constructor.
 */
package com.xb.topnews.share;

import android.os.Parcel;

import app.common.util.ContentType;

public class SharePostContent extends ShareContent {

    public long postId;

    public SharePostContent(ContentType shareType, long contentId, long postId, String title, String content) {
        super(shareType, contentId, title, content);
        this.postId = postId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the base fields, matching the read order in the Parcel constructor.
        dest.writeLong(this.postId);
    }

    /**
     * Reads what writeToParcel wrote: the base fields, then postId.
     */
    public SharePostContent(Parcel in) {
        super(in);
        this.postId = in.readLong();
    }

    /**
     * Its own CREATOR, so unparceling this class rebuilds a SharePostContent with its postId.
     */
    public static final Creator<SharePostContent> CREATOR = new Creator<SharePostContent>() {
        @Override
        public SharePostContent createFromParcel(Parcel source) {
            return new SharePostContent(source);
        }

        @Override
        public SharePostContent[] newArray(int size) {
            return new SharePostContent[size];
        }
    };
}
