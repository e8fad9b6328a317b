/*
 * Parcelable creator that rebuilds AdVideoInstallActivity.InstallData objects from a Parcel and
 * allocates typed arrays of them, so that data can travel in a Parcel.
 */
package app.ad.video.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.ad.views.AdVideoInstallActivity;

public final class InstallDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new AdVideoInstallActivity.InstallData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new AdVideoInstallActivity.InstallData[i];
    }
}
