/*
 * Creates the nested WithdrawMomo.Withdraw type from a Parcel through its Parcel constructor, and
 * creates WithdrawMomo.Withdraw arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawMomo;

public final class WithdrawMomoWithdrawCreator implements Parcelable.Creator<WithdrawMomo.Withdraw> {
    @Override
    public WithdrawMomo.Withdraw createFromParcel(Parcel in) {
        return new WithdrawMomo.Withdraw(in);
    }

    @Override
    public WithdrawMomo.Withdraw[] newArray(int size) {
        return new WithdrawMomo.Withdraw[size];
    }
}
