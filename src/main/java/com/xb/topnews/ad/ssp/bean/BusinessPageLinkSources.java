/*
 * Carries the back page chain of a business page across a Parcel as one Java-serialized object,
 * and reports the fixed sources value 2 for every instance; the Parcel constructor and CREATOR
 * read back what writeToParcel wrote.
 */
package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.utils.ILinkSources;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Link sources of a business page: the back page chain walked when the user goes back.
 */
@Getter
@Setter
@ToString
public class BusinessPageLinkSources implements ILinkSources {
    /**
     * getSources returns this value for every instance, whatever backpage holds.
     */
    public static final int SOURCES = 2;

    public Backpage backpage;

    public BusinessPageLinkSources() {
    }

    public BusinessPageLinkSources(Parcel parcel) {
        // One readSerializable brings back the whole chain, because Backpage is Serializable and
        // each page holds the next, so writeToParcel writes the chain in one call.
        this.backpage = (Backpage) parcel.readSerializable();
    }

    @Override
    public int getSources() {
        return SOURCES;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the head page only; the pages it links to go along inside it.
        dest.writeSerializable(backpage);
    }

    public static final Parcelable.Creator<BusinessPageLinkSources> CREATOR = new Parcelable.Creator<BusinessPageLinkSources>() {
        @Override
        public BusinessPageLinkSources createFromParcel(Parcel source) {
            return new BusinessPageLinkSources(source);
        }

        @Override
        public BusinessPageLinkSources[] newArray(int size) {
            return new BusinessPageLinkSources[size];
        }
    };
}
