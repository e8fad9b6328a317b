/*
 * Creates BetRecord objects from a Parcel through BetRecord's Parcel constructor, and creates
 * BetRecord arrays of the requested size.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.BetRecord;

public final class BetRecordCreator implements Parcelable.Creator<BetRecord> {
    @Override
    public BetRecord createFromParcel(Parcel in) {
        return new BetRecord(in);
    }

    @Override
    public BetRecord[] newArray(int size) {
        return new BetRecord[size];
    }
}
