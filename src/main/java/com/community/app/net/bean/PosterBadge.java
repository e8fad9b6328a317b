/*
 * Holds a poster badge as four strings: name, icon, large icon and earn condition. It implements
 * Parcelable so the badge can travel between Android components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR connects the constructor
 * to the framework.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PosterBadge implements Parcelable {

    /**
     * 角标名称
     */
    public String name;

    /**
     * 图标
     */
    public String icon;

    /**
     * badge页面的大图
     */
    public String largeIcon;

    /**
     * 获得条件
     */
    public String earnCondition;

    /**
     * The no-argument constructor lets field-based parsers create an empty badge; the Parcel
     * constructor below is used only for unparceling.
     */
    public PosterBadge() {
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getEarnCondition() {
        return earnCondition;
    }

    @Override
    public String toString() {
        return "PosterBadge(" +
                "name=" + getName() +
                ", icon=" + getIcon() +
                ", largeIcon=" + getLargeIcon() +
                ", earnCondition=" + getEarnCondition() +
                ')';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in a fixed order that the Parcel constructor reads back in the
        // same order. Adding, removing or reordering a field on one side only shifts every later
        // value into the wrong field.
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(largeIcon);
        dest.writeString(earnCondition);
    }

    public PosterBadge(Parcel in) {
        name = in.readString();
        icon = in.readString();
        largeIcon = in.readString();
        earnCondition = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild single badges and arrays of badges
     * from a Parcel.
     */
    public static final Creator<PosterBadge> CREATOR = new Creator<PosterBadge>() {
        @Override
        public PosterBadge createFromParcel(Parcel source) {
            return new PosterBadge(source);
        }

        @Override
        public PosterBadge[] newArray(int size) {
            return new PosterBadge[size];
        }
    };
}
