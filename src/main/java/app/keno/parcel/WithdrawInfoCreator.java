/*
 * Creates WithdrawInfo objects from a Parcel through WithdrawInfo's Parcel constructor, and
 * creates WithdrawInfo arrays of the size the framework requests.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawInfo;

public final class WithdrawInfoCreator implements Parcelable.Creator<WithdrawInfo> {
    @Override
    public WithdrawInfo createFromParcel(Parcel in) {
        return new WithdrawInfo(in);
    }

    @Override
    public WithdrawInfo[] newArray(int size) {
        return new WithdrawInfo[size];
    }
}
