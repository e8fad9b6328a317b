/*
 * Lets Android rebuild CirclePageIndicator.SavedState objects from a Parcel and allocate typed
 * arrays of them, which the platform needs to restore the indicator's saved state.
 */
package app.emoji.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrirel.emojilibrary.widget.CirclePageIndicator;

public final class CirclePageIndicatorCreator implements Parcelable.Creator {
    public CirclePageIndicatorCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
