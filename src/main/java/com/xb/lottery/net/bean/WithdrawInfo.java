/*
 * Holds a withdrawal with its store, recharge code and user contact, parcelled in a fixed field
 * order. The nested Withdraw holds the amounts, status and timestamps, and sends its status
 * through the parcel as the enum ordinal. Both enums map JSON strings to constants through
 * SerializedName.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.keno.parcel.WithdrawCreator;
import app.keno.parcel.WithdrawInfoCreator;
import lombok.Data;

@Data
@Keep
public class WithdrawInfo implements Parcelable {
    public Withdraw withdraw;
    public StoreInfo store;
    public String rechargeCode;
    public KenoUserContact userContact;

    /**
     * Reads nested objects with their own class loaders, in the same order that writeToParcel
     * writes them.
     */
    public WithdrawInfo(Parcel in) {
        withdraw = in.readParcelable(Withdraw.class.getClassLoader());
        store = in.readParcelable(StoreInfo.class.getClassLoader());
        rechargeCode = in.readString();
        userContact = in.readParcelable(KenoUserContact.class.getClassLoader());
    }

    public boolean canEqual(Object o) {
        return o instanceof WithdrawInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(withdraw, flags);
        dest.writeParcelable(store, flags);
        dest.writeString(rechargeCode);
        dest.writeParcelable(userContact, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WithdrawInfo> CREATOR = new WithdrawInfoCreator();

    @Data
    @Keep
    public static class Withdraw implements Parcelable {
        public long id;
        public long amount;
        public long incomeAmount;
        public long handlingFeeVnd;
        public WithdrawStatus status;
        public long createdAt;
        public long issuedAt;
        public long completedAt;
        public int autoCompleteAfter;

        public Withdraw(Parcel in) {
            id = in.readLong();
            amount = in.readLong();
            incomeAmount = in.readLong();
            handlingFeeVnd = in.readLong();
            // Status is read back from its ordinal. With four constants, 2 gives COMPLETED, while
            // -1 (written for null) or any value of 4 or more leaves status null.
            int tmpWithdrawStatus = in.readInt();
            if(tmpWithdrawStatus >= 0 && tmpWithdrawStatus < WithdrawStatus.values().length) {
                status = WithdrawStatus.values()[tmpWithdrawStatus];
            }
            createdAt = in.readLong();
            issuedAt = in.readLong();
            completedAt = in.readLong();
            autoCompleteAfter = in.readInt();
        }

        public boolean canEqual(Object o) {
            return o instanceof Withdraw;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(amount);
            dest.writeLong(incomeAmount);
            dest.writeLong(handlingFeeVnd);
            // Writes -1 for a null status so the reader can tell it apart from a real ordinal.
            dest.writeInt(status != null ? status.ordinal() : -1);
            dest.writeLong(createdAt);
            dest.writeLong(issuedAt);
            dest.writeLong(completedAt);
            dest.writeInt(autoCompleteAfter);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Withdraw> CREATOR = new WithdrawCreator();

        /**
         * Gson maps strings such as "StoreConfirmed" to these constants. The declaration order
         * sets the ordinals used in parcels, so reordering the constants changes what an existing
         * parcel decodes to.
         */
        public enum WithdrawStatus {
            @SerializedName("Created") CREATED,
            @SerializedName("StoreConfirmed") STORE_CONFIRMED,
            @SerializedName("Completed") COMPLETED,
            @SerializedName("Issued") ISSUED
        }
    }

    /**
     * Maps the JSON values "store" and "momo" to these constants.
     */
    public enum WithdrawType {
        @SerializedName("store") STORE, @SerializedName("momo") MOMO
    }
}
