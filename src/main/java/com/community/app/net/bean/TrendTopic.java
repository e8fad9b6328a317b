/*
 * Trending topic model that Gson parses and that can be sent through a Parcel. writeToParcel and
 * the Parcel constructor must handle title, tag, hotValue, topicId and mainQueryId in the same
 * order. CREATOR lets Android rebuild instances and arrays from a Parcel.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TrendTopic implements Parcelable {

    /**
     * Two named int constants, 1 and 2, declared with the same type as the tag field.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;

    public String title;
    public int tag;
    public int hotValue;
    public long topicId;
    public long mainQueryId;

    /**
     * No-arg constructor for instances built without a Parcel, for example by Gson or by calling
     * code.
     */
    public TrendTopic() {

    }

    /**
     * Required static CREATOR that Android uses to unparcel TrendTopic objects and arrays.
     */
    public static final Creator<TrendTopic> CREATOR = new Creator<TrendTopic>() {
        @Override
        public TrendTopic createFromParcel(Parcel in) {
            return new TrendTopic(in);
        }

        @Override
        public TrendTopic[] newArray(int size) {
            return new TrendTopic[size];
        }
    };

    public int getHotValue() {
        return hotValue;
    }

    public long getMainQueryId() {
        return mainQueryId;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public void setMainQueryId(long mainQueryId) {
        this.mainQueryId = mainQueryId;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is title, tag, hotValue, topicId, mainQueryId. Two ints are followed by two
        // longs, and mixing their widths on read would misalign every later value.
        dest.writeString(title);
        dest.writeInt(tag);
        dest.writeInt(hotValue);
        dest.writeLong(topicId);
        dest.writeLong(mainQueryId);
    }

    /**
     * Reads back in the write order, so adding a field means inserting it at the same position in
     * both methods.
     */
    public TrendTopic(Parcel in) {
        title = in.readString();
        tag = in.readInt();
        hotValue = in.readInt();
        topicId = in.readLong();
        mainQueryId = in.readLong();
    }
}
