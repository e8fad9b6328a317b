/*
 * Represents one wallet history entry with its amount, balance, time and description. It also
 * holds an optional Extra, which Gson reads from the JSON key data and which carries order or
 * withdraw ids.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Keep
@Data
public class WalletHistory {

    public long userId;
    public int walletType;
    public int isConsume;
    public int eventId;
    public long amount;
    public long balance;
    public double createdAtUnix;
    public String icon;
    public String eventDesc;
    @SerializedName("data")
    public Extra extra;

    @Override
    public String toString() {
        return "WalletHistory(userId=" + this.getUserId() + ", walletType=" + this.getWalletType() + ", isConsume=" + this.getIsConsume() + ", eventId=" + this.getEventId() + ", amount=" + this.getAmount() + ", balance=" + this.getBalance() + ", createdAtUnix=" + this.getCreatedAtUnix() + ", icon=" + this.getIcon() + ", eventDesc=" + this.getEventDesc() + ", extra=" + this.getExtra() + ")";
    }

    /**
     * Turns the int flag into a boolean that is true only for positive values, so 0 and -1 both
     * give false.
     */
    public boolean isConsume() {
        return isConsume > 0;
    }

    @Data
    @Keep
    public static class Extra {

        public long orderId;
        public long withdrawId;
        public WithdrawInfo.WithdrawType withdrawType;

    }
}
