/*
 * Parcelable carrier for shared content: a type, an id, a title, a body and an optional extra.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, and
 * subclasses extend this by appending their own fields after these.
 */
package com.xb.topnews.share;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.ContentType;
import app.share.ShareContentCreator;

public class ShareContent implements Parcelable {

    public static final Creator<ShareContent> CREATOR = new ShareContentCreator();
    public ContentType shareType;

    public long contentId;
    public String content;
    public String title;
    public String extra;

    /**
     * extra is not set here and stays null until assigned.
     */
    public ShareContent(ContentType shareType, long contentId, String title, String content) {
        this.shareType = shareType;
        this.contentId = contentId;
        this.content = content;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its ordinal, with -1 for null; e.g. ordinal 2 is read back as
        // ContentType.values()[2], so both ends need the same constant order.
        dest.writeInt(this.shareType == null ? -1 : this.shareType.ordinal());
        dest.writeLong(this.contentId);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.extra);
    }

    public ShareContent(Parcel in) {
        int tmpShareType = in.readInt();
        this.shareType = tmpShareType == -1 ? null : ContentType.values()[tmpShareType];
        this.contentId = in.readLong();
        this.content = in.readString();
        this.title = in.readString();
        this.extra = in.readString();
    }
}
