/*
 * Carries one MoMo withdrawal record and the user's contact between Android components as a
 * Parcel, while Gson annotations map some JSON keys and status values. The outer class writes its
 * nested Withdraw and contact as parcelables in a fixed order, and its Parcel constructor reads
 * them back in that order. Withdraw does the same field by field and stores its status enum by
 * constant name.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.keno.parcel.WithdrawMomoCreator;
import app.keno.parcel.WithdrawMomoWithdrawCreator;
import lombok.Data;

/**
 * withdraw MoMo
 */
@Data
@Keep
public class WithdrawMomo implements Parcelable {
    public Withdraw withdraw;
    public KenoUserContact userContact;

    /**
     * Reads in the same order writeToParcel writes, first withdraw and then userContact. Each call
     * gets the class loader of its nested type so that the type can be resolved when unparcelled.
     */
    public WithdrawMomo(Parcel in) {
        withdraw = in.readParcelable(Withdraw.class.getClassLoader());
        userContact = in.readParcelable(KenoUserContact.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, and WithdrawMomoCreator
     * does the construction.
     */
    public static final Creator<WithdrawMomo> CREATOR = new WithdrawMomoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.withdraw, flags);
        dest.writeParcelable(this.userContact, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Data
    @Keep
    public static class Withdraw implements Parcelable {
        public long id;
        public long amount;
        public String momoAccount;
        public long handlingFeeVnd;

        /**
         * withdraw Status
         */
        @SerializedName("withdraws_status")
        public WithdrawStatus status;
        /**
         * Gson fills this from the JSON key created_at_unix instead of the field name.
         */
        @SerializedName("created_at_unix")
        public long createdAt;
        public long platformConfirmedAt;
        public long platformRejectedAt;
        public String rejectReason;
        public long userIssuedAt;
        public long userConfirmedAt;
        /**
         * Kept as an int, which is why it goes through writeInt and readInt rather than the long
         * calls used for the timestamps.
         */
        public int autoConfirmedAfter;

        /**
         * Each read must line up with the write at the same position in writeToParcel. For
         * example, the fourth value read is the long handlingFeeVnd, so inserting a field in only
         * one method shifts every value after it.
         */
        public Withdraw(Parcel in) {
            id = in.readLong();
            amount = in.readLong();
            momoAccount = in.readString();
            handlingFeeVnd = in.readLong();
            String statusName = in.readString();
            // A null name gives a null status. valueOf throws IllegalArgumentException for any
            // name that no longer matches a constant.
            status = statusName == null ? null : WithdrawStatus.valueOf(statusName);
            createdAt = in.readLong();
            platformConfirmedAt = in.readLong();
            platformRejectedAt = in.readLong();
            rejectReason = in.readString();
            userIssuedAt = in.readLong();
            userConfirmedAt = in.readLong();
            autoConfirmedAfter = in.readInt();
        }

        public static final Creator<Withdraw> CREATOR = new WithdrawMomoWithdrawCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(amount);
            dest.writeString(momoAccount);
            dest.writeLong(handlingFeeVnd);
            // Writes the Java constant name, such as PLATFORM_CONFIRMED, not the JSON value
            // PlatformConfirmed.
            dest.writeString(status == null ? null : status.name());
            dest.writeLong(createdAt);
            dest.writeLong(platformConfirmedAt);
            dest.writeLong(platformRejectedAt);
            dest.writeString(rejectReason);
            dest.writeLong(userIssuedAt);
            dest.writeLong(userConfirmedAt);
            dest.writeInt(autoConfirmedAfter);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Gson matches JSON strings through each SerializedName value, while the Parcel code uses
         * the constant names.
         */
        public enum WithdrawStatus {
            /**
             * Created
             */
            @SerializedName("Created")
            CREATED,

            /**
             * Platform Confirmed
             */
            @SerializedName("PlatformConfirmed")
            PLATFORM_CONFIRMED,

            /**
             * Platform Rejected
             */
            @SerializedName("PlatformRejected")
            PLATFORM_REJECTED,

            /**
             * User Confirmed
             */
            @SerializedName("UserConfirmed")
            USER_CONFIRMED,

            /**
             * User Issued
             */
            @SerializedName("UserIssued")
            USER_ISSUED,

            /**
             * User Issue Resolved
             */
            @SerializedName("UserIssueResolved")
            USER_ISSUE_RESOLVED,
        }
    }
}
