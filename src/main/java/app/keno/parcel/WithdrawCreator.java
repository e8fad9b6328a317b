/*
 * Creates the nested WithdrawInfo.Withdraw type from a Parcel through its Parcel constructor, and
 * creates typed arrays of the size Android asks for.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawInfo;

public final class WithdrawCreator implements Parcelable.Creator<WithdrawInfo.Withdraw> {
    @Override
    public WithdrawInfo.Withdraw createFromParcel(Parcel in) {
        return new WithdrawInfo.Withdraw(in);
    }

    @Override
    public WithdrawInfo.Withdraw[] newArray(int size) {
        return new WithdrawInfo.Withdraw[size];
    }
}
