/*
 * Creates KenoOrderStatus.IssueResult objects from a Parcel through the nested class's Parcel
 * constructor, and creates typed arrays of the size Android requests.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.KenoOrderStatus;

public final class IssueResultCreator implements Parcelable.Creator<KenoOrderStatus.IssueResult> {
    @Override
    public KenoOrderStatus.IssueResult createFromParcel(Parcel in) {
        return new KenoOrderStatus.IssueResult(in);
    }

    @Override
    public KenoOrderStatus.IssueResult[] newArray(int size) {
        return new KenoOrderStatus.IssueResult[size];
    }
}
