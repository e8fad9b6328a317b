/*
 * Describes a coupon's discount, fee waiver, used flag and expiry, read from Gson JSON and passed
 * through Android parcels. The Parcel constructor mirrors writeToParcel field by field, writing
 * couponType as its ordinal or -1 and each boolean as a single byte.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.keno.parcel.LotteryCouponCreator;
import lombok.Data;

@Keep
@Data
public class LotteryCoupon implements Parcelable {

    public int id;
    public CouponType couponType;
    public String couponName;
    public long discountVnd;
    public boolean noHandlingFee;
    public boolean used;
    public long expiredAtUnix;
    public int secondsToExpired;

    /**
     * Gson skips transient fields, and writeToParcel leaves this flag out too, so it comes back
     * false after unparceling.
     */
    public transient boolean showed;

    public LotteryCoupon() {}

    public LotteryCoupon(Parcel in) {
        id = in.readInt();
        int dateIndex = in.readInt();
        // a negative ordinal stands for a missing coupon type
        couponType = dateIndex >= 0 ? CouponType.values()[dateIndex] : null;
        couponName = in.readString();
        discountVnd = in.readLong();
        noHandlingFee = in.readByte() != 0;
        used = in.readByte() != 0;
        expiredAtUnix = in.readLong();
        secondsToExpired = in.readInt();
    }

    public enum CouponType {
        /**
         * Gson maps the JSON value first1000d to this constant. Parceling stores the ordinal, so
         * reordering the constants changes what gets decoded.
         */
        @SerializedName("first1000d")
        FIRST_1000D;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(couponType != null ? couponType.ordinal() : -1);
        dest.writeString(couponName);
        dest.writeLong(discountVnd);
        dest.writeByte((byte) (noHandlingFee ? 1 : 0));
        dest.writeByte((byte) (used ? 1 : 0));
        dest.writeLong(expiredAtUnix);
        dest.writeInt(secondsToExpired);
    }

    public static final Creator<LotteryCoupon> CREATOR = new LotteryCouponCreator();
}
