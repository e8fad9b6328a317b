/*
 * Recharge configuration bean holding description lines and a recharge code.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import lombok.Data;

@Data
@Keep
public class RechargeConfig {

    public String[] descList;
    public String rechargeCode;
}
