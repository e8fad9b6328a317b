/*
 * Carries an SSP ad link's sources code, creative id and analytic flag across a Parcel;
 * writeToParcel writes them as int, string and byte, and the Parcel constructor reads them back in
 * that same order.
 */
package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.utils.ILinkSources;

import lombok.Getter;
import lombok.ToString;

/**
 * Link sources of an SSP ad's link: the creative id, and whether the landing page is measured.
 */
@Getter
@ToString
public class SspLinkSources implements ILinkSources {
    /**
     * Lombok's getter for this field is getSources(), the method ILinkSources asks for, so the
     * interface is met without a written override.
     */
    public int sources;
    public String crid;
    public boolean analytic;

    public SspLinkSources(int sources, String crid, boolean analytic) {
        this.sources = sources;
        this.crid = crid;
        this.analytic = analytic;
    }

    /**
     * The reads must stay in writeToParcel's order; a change to one side alone makes every later
     * value read from the wrong place.
     */
    public SspLinkSources(Parcel parcel) {
        this.sources = parcel.readInt();
        this.crid = parcel.readString();
        // The flag travels as one byte, written 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        this.analytic = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sources);
        dest.writeString(crid);
        dest.writeByte((byte) (analytic ? 1 : 0));
    }

    public static final Parcelable.Creator<SspLinkSources> CREATOR = new Parcelable.Creator<SspLinkSources>() {
        @Override
        public SspLinkSources createFromParcel(Parcel source) {
            return new SspLinkSources(source);
        }

        @Override
        public SspLinkSources[] newArray(int size) {
            return new SspLinkSources[size];
        }
    };
}
