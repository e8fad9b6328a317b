/*
 * Rebuilds VastLinkSources objects from a Parcel and allocates typed arrays of them, the two
 * operations Android's Parcelable machinery asks of a creator.
 */
package app.module.core.ad.vast;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.ad.vast.VastLinkSources;

/**
 * Parcelable creator of VastLinkSources (which carries no state).
 */
public class VastLinkSourcesCreator implements Parcelable.Creator<VastLinkSources> {
    @Override
    public VastLinkSources createFromParcel(Parcel source) {
        // The VastLinkSources Parcel constructor does all the reading and must consume values in
        // the order they were written.
        return new VastLinkSources(source);
    }

    @Override
    public VastLinkSources[] newArray(int size) {
        return new VastLinkSources[size];
    }
}
