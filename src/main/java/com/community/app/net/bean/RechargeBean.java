/*
 * Describes one recharge option: a price amount, the needVnd figure, and the Google Play SKU
 * string tied to that option. All fields have getters and setters, and toString prints the three
 * of them.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RechargeBean {

    /**
     * 价格金额
     */
    public float amount;

    /**
     * 需要的货币
     */
    public float needVnd;

    /**
     * googleplay的sku参数
     */
    @SerializedName("googleplay_sku")
    public String googlePlaySku;

    /**
     * amount and needVnd are floats, so a value such as 0.1 is stored approximately, and toString
     * prints it in float form.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getNeedVnd() {
        return needVnd;
    }

    public void setNeedVnd(float needVnd) {
        this.needVnd = needVnd;
    }

    /**
     * googlePlaySku is read from the JSON key "googleplay_sku" through SerializedName; the other
     * two fields use their Java names.
     */
    public String getGooglePlaySku() {
        return googlePlaySku;
    }

    public void setGooglePlaySku(String googlePlaySku) {
        this.googlePlaySku = googlePlaySku;
    }

    @Override
    public String toString() {
        return "RechargeBean(" +
                "amount=" + getAmount() +
                ", needVnd=" + getNeedVnd() +
                ", googlePlaySku=" + getGooglePlaySku() +
                ')';
    }

}
