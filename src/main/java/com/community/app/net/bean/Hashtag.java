/*
 * Topic model that can move between Android components as a Parcelable. writeToParcel writes
 * hashtagId then name, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The type field, meant to hold TYPE_OFTEN or TYPE_HOT, lives only in memory and
 * is never parcelled.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * @Description: 话题
 * @Package: com.community.app.net.bean
 */

@Keep
public class Hashtag implements Parcelable {
    /** 经常使用 */
    public static final int TYPE_OFTEN = 1;
    /** 热门话题 */
    public static final int TYPE_HOT = 2;

    /** 话题id */
    public int hashtagId;

    /** 话题名称 */
    public String name;

    /** 类型(1-经常使用, 2-热门推荐) */
    public transient int type;

    public Hashtag() {

    }

    public int getHashtagId() {
        return hashtagId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setHashtagId(int hashtagId) {
        this.hashtagId = hashtagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Hashtag(" +
                "hashtagId=" + getHashtagId() +
                ", name=" + getName() +
                ", type=" + getType() +
                ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only hashtagId and name are written, and transient type is skipped. A copy rebuilt from
        // the parcel therefore has type 0, and the caller must set it again.
        dest.writeInt(this.hashtagId);
        dest.writeString(this.name);
    }

    /**
     * Reads must follow the write order above exactly; swapping them would read the int and the
     * string from the wrong positions.
     */
    public Hashtag(Parcel in) {
        this.hashtagId = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Hashtag> CREATOR = new Parcelable.Creator<Hashtag>() {
        @Override
        public Hashtag createFromParcel(Parcel source) {
            return new Hashtag(source);
        }

        @Override
        public Hashtag[] newArray(int size) {
            return new Hashtag[size];
        }
    };
}
