/*
 * Creates LotteryCoupon objects from a Parcel through the Parcel constructor, and creates
 * LotteryCoupon arrays of the size the caller requests.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.LotteryCoupon;

public final class LotteryCouponCreator implements Parcelable.Creator<LotteryCoupon> {
    @Override
    public LotteryCoupon createFromParcel(Parcel in) {
        return new LotteryCoupon(in);
    }

    @Override
    public LotteryCoupon[] newArray(int size) {
        return new LotteryCoupon[size];
    }
}
