/*
 * Creates KenoOrderStatus objects from a Parcel by passing it to their Parcel constructor, and
 * creates KenoOrderStatus arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.KenoOrderStatus;

public final class KenoOrderStatusCreator implements Parcelable.Creator<KenoOrderStatus> {
    @Override
    public KenoOrderStatus createFromParcel(Parcel in) {
        return new KenoOrderStatus(in);
    }

    @Override
    public KenoOrderStatus[] newArray(int size) {
        return new KenoOrderStatus[size];
    }
}
