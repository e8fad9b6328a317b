/*
 * Describes the withdrawal entry: the store, the user's momo account and whether momo withdrawal
 * is allowed. Both the outer class and the nested account class are Parcelables whose constructors
 * read fields in the order writeToParcel writes them. Integer flags from the server are turned
 * into booleans by a positive-value check.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.keno.parcel.WithdrawConfigCreator;
import app.keno.parcel.WithdrawMomoAccountCreator;
import lombok.Data;

/**
 * 提现的入口
 */
@Data
@Keep
public class WithdrawConfig implements Parcelable {
    public StoreInfo store;
    public WithdrawMomoAccount userWithdrawMomoAccount;
    /**
     * Stored as an int; isAllowUserUseMomoWithdraw reads any positive value as allowed.
     */
    public int allowUserUseMomoWithdraw;

    /**
     * Nested Parcelables need their own class loader to be rebuilt, and they are read in the same
     * order they were written.
     */
    public WithdrawConfig(Parcel in) {
        store = in.readParcelable(StoreInfo.class.getClassLoader());
        userWithdrawMomoAccount = in.readParcelable(WithdrawMomoAccount.class.getClassLoader());
        allowUserUseMomoWithdraw = in.readInt();
    }

    public boolean canEqual(Object o) {
        return o instanceof WithdrawConfig;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also handles a null field, which then reads back as null.
        dest.writeParcelable(store, flags);
        dest.writeParcelable(userWithdrawMomoAccount, flags);
        dest.writeInt(allowUserUseMomoWithdraw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WithdrawConfig> CREATOR = new WithdrawConfigCreator();

    /**
     * For example, 1 gives true, while 0 and -1 give false.
     */
    public boolean isAllowUserUseMomoWithdraw() {
        return allowUserUseMomoWithdraw > 0;
    }

    /**
     * momo钱包信息
     */
    @Data
    @Keep
    public static class WithdrawMomoAccount implements Parcelable {

        public String momoAccount;
        public int editable;

        /**
         * The string is read before the int, matching writeToParcel.
         */
        public WithdrawMomoAccount(Parcel in) {
            momoAccount = in.readString();
            editable = in.readInt();
        }

        public boolean canEqual(Object o) {
            return o instanceof WithdrawMomoAccount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(momoAccount);
            dest.writeInt(editable);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WithdrawMomoAccount> CREATOR = new WithdrawMomoAccountCreator();

        /**
         * Uses the same rule as the outer flag: only values above zero mean editable.
         */
        public boolean isEditable() {
            return editable > 0;
        }
    }
}
