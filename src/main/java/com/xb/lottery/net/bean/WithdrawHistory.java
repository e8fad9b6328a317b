/*
 * One withdrawal history entry mapped from JSON by Gson, reusing WithdrawInfo's type enum and
 * withdrawal record.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
@Keep
public class WithdrawHistory {
    public long amount;
    public WithdrawInfo.WithdrawType withdrawType;
    public double createdAtUnix;
    public String icon;
    public String eventDesc;
    /**
     * Fills this field from the JSON key "withdraw_data".
     */
    @SerializedName("withdraw_data")
    public WithdrawInfo.Withdraw withdraw;

    public boolean canEqual(Object o) {
        return o instanceof WithdrawHistory;
    }
}
