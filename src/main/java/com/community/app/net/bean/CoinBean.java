/*
 * Holds a response code and two float balances, read by Gson from keys named like the fields; a
 * missing key leaves 0.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class CoinBean {

    public int code;
    public float balance;
    public float balanceXu;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getBalanceXu() {
        return balanceXu;
    }

    public void setBalanceXu(float balanceXu) {
        this.balanceXu = balanceXu;
    }
}
