/*
 * Carries a keno draw selection through Android parcels. The Parcel constructor must read drawId,
 * kenoId, issue and stopBetAt in the same order that writeToParcel writes them. CREATOR hands
 * unparceling to a separate creator class.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.keno.parcel.KenoSelectionCreator;
import lombok.Data;

@Keep
@Data
public class KenoSelection implements Parcelable {
    public int drawId;
    public int kenoId;
    public String issue;
    public long stopBetAt;

    /**
     * Prefers drawId and falls back to kenoId, so drawId 0 with kenoId 7 yields 7. Returns 0 when
     * neither is positive.
     */
    public int getId() {
        if (drawId > 0) {
            return drawId;
        }
        if (kenoId > 0) {
            return kenoId;
        }
        return 0;
    }

    public KenoSelection(Parcel in) {
        drawId = in.readInt();
        kenoId = in.readInt();
        issue = in.readString();
        stopBetAt = in.readLong();
    }

    @Override
    public String toString() {
        return "KenoSelection(drawId=" + this.getDrawId() + ", kenoId=" + this.getKenoId() + ", issue=" + this.getIssue() + ", stopBetAt=" + this.getStopBetAt() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(drawId);
        dest.writeInt(kenoId);
        dest.writeString(issue);
        dest.writeLong(stopBetAt);
    }

    public static final Creator<KenoSelection> CREATOR = new KenoSelectionCreator();
}
