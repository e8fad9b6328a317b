/*
 * Describes one application to manage a ba: who applied (jacket id, name, avatar, phone), which
 * ba, the requested role id, the reason and the apply time, plus the outcome status and who
 * handled it and when. It only holds fields with getters and setters and has no toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class BaManagerApply {
    /**
     * The two status values named here; any other value, including the default 0 of a fresh
     * instance, has no constant in this class.
     */
    public static final int STATUS_PASS = 1;
    public static final int STATUS_REFUSE = 2;
    public long id;
    public long jacketId;
    public String name;
    public String avatar;
    public String phone;
    public long baId;
    public String baName;
    /**
     * Plain int with no check here; this class defines no role constants of its own to compare it
     * against.
     */
    public int roleId;
    public String reason;
    public long applyTime;
    public int status;
    /**
     * handledJacketId, handledName and handledTime parallel jacketId, name and applyTime, but
     * describe the one who processed the apply instead of the applicant.
     */
    public long handledJacketId;
    public String handledName;
    public long handledTime;

    public long getApplyTime() {
        return applyTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBaId() {
        return baId;
    }

    public String getBaName() {
        return baName;
    }

    public long getHandledJacketId() {
        return handledJacketId;
    }

    public String getHandledName() {
        return handledName;
    }

    public long getHandledTime() {
        return handledTime;
    }

    public long getId() {
        return id;
    }

    public long getJacketId() {
        return jacketId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReason() {
        return reason;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getStatus() {
        return status;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setBaName(String baName) {
        this.baName = baName;
    }

    public void setHandledJacketId(long handledJacketId) {
        this.handledJacketId = handledJacketId;
    }

    public void setHandledName(String handledName) {
        this.handledName = handledName;
    }

    public void setHandledTime(long handledTime) {
        this.handledTime = handledTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
