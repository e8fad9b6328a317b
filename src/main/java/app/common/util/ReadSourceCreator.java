/*
 * Rebuilds a StatisticsAPI.ReadSource from a Parcel that holds the constant's ordinal as an int.
 */
package app.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.community.app.net.api.StatisticsAPI;

public final class ReadSourceCreator implements Parcelable.Creator<StatisticsAPI.ReadSource> {

    @Override
    public StatisticsAPI.ReadSource createFromParcel(Parcel parcel) {
        // An int outside the range of values() throws ArrayIndexOutOfBoundsException.
        return StatisticsAPI.ReadSource.values()[parcel.readInt()];
    }

    @Override
    public StatisticsAPI.ReadSource[] newArray(int size) {
        return new StatisticsAPI.ReadSource[size];
    }
}
