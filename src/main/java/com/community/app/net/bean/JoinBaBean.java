/*
 * Combines a Ba (baInfo), the IdentityDetial jacket tied to it, a pin flag and lastUpdateUtc into
 * one list entry. All fields are public with matching getters and setters, and none of them checks
 * its input.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class JoinBaBean {

    public Ba baInfo; /** 板块详细信息 */

    public long lastUpdateUtc;

    public IdentityDetial jacket; /** 板块下的马甲 */

    public int isPin; /** 是否置顶 */

    /**
     * Constant 1 for comparison with isPin. isPin is a raw int, so any other non-zero value would
     * not equal it.
     */
    public static final int ISPIN = 1;

    public Ba getBaInfo() {
        return baInfo;
    }

    public int getIsPin() {
        return isPin;
    }

    public IdentityDetial getJacket() {
        return jacket;
    }

    public long getLastUpdateUtc() {
        return lastUpdateUtc;
    }

    public void setBaInfo(Ba baInfo) {
        this.baInfo = baInfo;
    }

    public void setIsPin(int isPin) {
        this.isPin = isPin;
    }

    public void setJacket(IdentityDetial jacket) {
        this.jacket = jacket;
    }

    public void setLastUpdateUtc(long lastUpdateUtc) {
        this.lastUpdateUtc = lastUpdateUtc;
    }

    /**
     * Nested parts print through their own toString; null parts print as "null".
     */
    @Override
    public String toString() {
        return "JoinBaBean(" +
                "baInfo=" + getBaInfo() +
                ", jacket=" + getJacket() +
                ", isPin=" + getIsPin() +
                ", lastUpdateUtc=" + getLastUpdateUtc() +
                ")";
    }
}
