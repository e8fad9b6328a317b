/*
 * Rebuilds Profile objects from a Parcel by handing the parcel to Profile.CREATOR, and allocates
 * Profile arrays of the requested size.
 */
package app.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.Profile;

public final class ProfileCreator implements Parcelable.Creator {

    @Override
    public Profile createFromParcel(Parcel source) {
        return Profile.CREATOR.createFromParcel(source);
    }

    @Override
    public Profile[] newArray(int size) {
        return new Profile[size];
    }

}
