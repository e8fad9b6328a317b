/*
 * Links a baId to a jacketId with an isJoin int flag. The flag is stored as a raw int and read as
 * a boolean only through isJoin().
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class JacketJoinBa {
    public long baId; /** 版块ID */

    public long jacketId; /** 马甲ID */

    public int isJoin; /** 是否加入(0-否, 1-是) */

    public long getBaId() {
        return baId;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public long getJacketId() {
        return jacketId;
    }

    /**
     * Any positive value counts as joined; 0 and negatives read as false. The method shares its
     * name with the int field, which Java allows.
     */
    public boolean isJoin() {
        return isJoin > 0;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    @Override
    public String toString() {
        return "JacketJoinBa(" +
                "baId=" + getBaId() +
                ", jacketId=" + getJacketId() +
                ", isJoin=" + getIsJoin() +
                ")";
    }
}
