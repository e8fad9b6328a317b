/*
 * Carries a store's ids, name, address and contact through Android parcels. The Parcel constructor
 * reads the fields in exactly the order that writeToParcel writes them. CREATOR hands unparceling
 * to a separate creator class.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.keno.parcel.StoreInfoCreator;
import lombok.Data;

@Data
@Keep
public class StoreInfo implements Parcelable {
    public int storeId;
    public int ownerId;
    public String name;
    public String address;
    public String contact;


    /**
     * Reads two ints and then three strings. A field added here needs a write at the same position
     * in writeToParcel, or every later field shifts.
     */
    public StoreInfo(Parcel in) {
        storeId = in.readInt();
        ownerId = in.readInt();
        name = in.readString();
        address = in.readString();
        contact = in.readString();
    }

    @Override
    public String toString() {
        return "StoreInfo(storeId=" + this.getStoreId() + ", ownerId=" + this.getOwnerId() + ", name=" + this.getName() + ", address=" + this.getAddress() + ", contact=" + this.getContact() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeId);
        dest.writeInt(ownerId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(contact);
    }

    public static final Creator<StoreInfo> CREATOR = new StoreInfoCreator();
}
