/*
 * Creates WalletInfo objects from a Parcel through WalletInfo's Parcel constructor, and creates
 * WalletInfo arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.WalletInfo;

public final class WalletInfoCreator implements Parcelable.Creator<WalletInfo> {
    @Override
    public WalletInfo createFromParcel(Parcel in) {
        return new WalletInfo(in);
    }

    @Override
    public WalletInfo[] newArray(int size) {
        return new WalletInfo[size];
    }
}
