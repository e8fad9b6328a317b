/*
 * Creates the nested KenoOrderStatus.UserContact type from a Parcel through its Parcel
 * constructor, and creates typed arrays of the requested size for the parceling framework.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.KenoOrderStatus;

public final class UserContactCreator implements Parcelable.Creator<KenoOrderStatus.UserContact> {
    @Override
    public KenoOrderStatus.UserContact createFromParcel(Parcel in) {
        return new KenoOrderStatus.UserContact(in);
    }

    @Override
    public KenoOrderStatus.UserContact[] newArray(int size) {
        return new KenoOrderStatus.UserContact[size];
    }
}
