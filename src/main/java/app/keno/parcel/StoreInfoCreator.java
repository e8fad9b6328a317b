/*
 * Creates StoreInfo objects from a Parcel through StoreInfo's Parcel constructor, and creates
 * StoreInfo arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.StoreInfo;

public final class StoreInfoCreator implements Parcelable.Creator<StoreInfo> {
    @Override
    public StoreInfo createFromParcel(Parcel in) {
        return new StoreInfo(in);
    }

    @Override
    public StoreInfo[] newArray(int size) {
        return new StoreInfo[size];
    }
}
