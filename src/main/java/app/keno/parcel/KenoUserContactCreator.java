/*
 * Creates KenoUserContact objects from a Parcel by handing it to their Parcel constructor, and
 * creates KenoUserContact arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.KenoUserContact;

public final class KenoUserContactCreator implements Parcelable.Creator<KenoUserContact> {
    @Override
    public KenoUserContact createFromParcel(Parcel in) {
        return new KenoUserContact(in);
    }

    @Override
    public KenoUserContact[] newArray(int size) {
        return new KenoUserContact[size];
    }
}
