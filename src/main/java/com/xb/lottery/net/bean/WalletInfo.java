/*
 * Holds a user's wallet balances and recharge code and carries them between Android components as
 * a Parcelable. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them, and CREATOR builds instances from a parcel.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.keno.parcel.WalletInfoCreator;
import lombok.Data;

/**
 * 用户钱包详情
 */
@Data
@Keep
public class WalletInfo implements Parcelable {

    /**
     * 总的资产
     */
    public long totalBalance;
    /**
     *  真金余额
     */
    public long balance;
    /**
     * 赠送金额
     */
    public long bonusBalance;
    /**
     * 可提现的金额
     */
    public long withdrawBalance;

    /**
     *  充值码
     */
    public String rechargeCode;

    /**
     * Reads four longs and then the string, matching writeToParcel; reordering either side shifts
     * every later value.
     */
    public WalletInfo(Parcel in) {
        totalBalance = in.readLong();
        balance = in.readLong();
        bonusBalance = in.readLong();
        withdrawBalance = in.readLong();
        rechargeCode = in.readString();
    }

    /**
     * Lombok's generated equals calls canEqual on the other object, so equality holds only against
     * WalletInfo instances.
     */
    public boolean canEqual(Object o) {
        return o instanceof WalletInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalBalance);
        dest.writeLong(balance);
        dest.writeLong(bonusBalance);
        dest.writeLong(withdrawBalance);
        dest.writeString(rechargeCode);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public static final Creator<WalletInfo> CREATOR = new WalletInfoCreator();
}
