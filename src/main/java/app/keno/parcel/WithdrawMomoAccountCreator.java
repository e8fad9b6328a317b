/*
 * Creates the nested WithdrawConfig.WithdrawMomoAccount type from a Parcel by passing it to that
 * type's Parcel constructor, and creates typed arrays of the requested size for the parceling
 * framework.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawConfig;

public final class WithdrawMomoAccountCreator implements Parcelable.Creator<WithdrawConfig.WithdrawMomoAccount> {
    @Override
    public WithdrawConfig.WithdrawMomoAccount createFromParcel(Parcel in) {
        return new WithdrawConfig.WithdrawMomoAccount(in);
    }

    @Override
    public WithdrawConfig.WithdrawMomoAccount[] newArray(int size) {
        return new WithdrawConfig.WithdrawMomoAccount[size];
    }
}
