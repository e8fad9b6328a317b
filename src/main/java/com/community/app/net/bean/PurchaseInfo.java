package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * One entry of the purchase (coin) bill: the amount (positive when received), when it happened
 * (UTC timestamp) and its memo.
 */
@Keep
public class PurchaseInfo {
    public long amount;
    public long ts_utc;
    public String memo;

    public long getAmount() {
        return amount;
    }

    public long getTs_utc() {
        return ts_utc;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(amount=" + getAmount() + ", ts_utc=" + getTs_utc() + ", memo=" + getMemo() + ")";
    }
}
