/*
 * Creates WithdrawConfig objects from a Parcel by passing it to their Parcel constructor, and
 * creates WithdrawConfig arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WithdrawConfig;

public final class WithdrawConfigCreator implements Parcelable.Creator<WithdrawConfig> {
    @Override
    public WithdrawConfig createFromParcel(Parcel in) {
        return new WithdrawConfig(in);
    }

    @Override
    public WithdrawConfig[] newArray(int size) {
        return new WithdrawConfig[size];
    }
}
