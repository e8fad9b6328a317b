/*
 * Tags links opened from VAST ads with source value 1. The class holds no state, so parceling
 * writes nothing and the Parcel constructor reads nothing back. VastLinkSourcesCreator is the
 * Parcelable creator that rebuilds instances.
 */
package com.xb.topnews.ad.vast;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.utils.ILinkSources;

import app.module.core.ad.vast.VastLinkSourcesCreator;

public class VastLinkSources implements ILinkSources {
    public VastLinkSources() {
    }

    public VastLinkSources(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int getSources() {
        return 1;
    }

    public static final Parcelable.Creator<VastLinkSources> CREATOR = new VastLinkSourcesCreator();

}
