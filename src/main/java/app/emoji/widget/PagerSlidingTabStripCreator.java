/*
 * Lets Android rebuild PagerSlidingTabStrip.SavedState objects from a Parcel and allocate typed
 * arrays of them, which the platform needs to restore the tab strip's state.
 */
package app.emoji.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrirel.emojilibrary.widget.PagerSlidingTabStrip;

public final class PagerSlidingTabStripCreator implements Parcelable.Creator {
    public PagerSlidingTabStripCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new PagerSlidingTabStrip.SavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
