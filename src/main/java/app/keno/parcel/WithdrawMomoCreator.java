/*
 * Creates WithdrawMomo objects from a Parcel through WithdrawMomo's Parcel constructor, and
 * creates WithdrawMomo arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawMomo;

public final class WithdrawMomoCreator implements Parcelable.Creator<WithdrawMomo> {
    @Override
    public WithdrawMomo createFromParcel(Parcel in) {
        return new WithdrawMomo(in);
    }

    @Override
    public WithdrawMomo[] newArray(int size) {
        return new WithdrawMomo[size];
    }
}
