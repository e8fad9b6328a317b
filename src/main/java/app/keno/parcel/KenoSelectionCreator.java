/*
 * Creates KenoSelection objects from a Parcel through their Parcel constructor, and creates
 * KenoSelection arrays of the size the framework asks for.
 */
package app.keno.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.lottery.net.bean.KenoSelection;

public final class KenoSelectionCreator implements Parcelable.Creator<KenoSelection> {
    @Override
    public KenoSelection createFromParcel(Parcel in) {
        return new KenoSelection(in);
    }

    @Override
    public KenoSelection[] newArray(int size) {
        return new KenoSelection[size];
    }
}
