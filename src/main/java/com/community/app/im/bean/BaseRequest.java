/*
 * Base for outgoing command objects: each subclass names its command through getCmd, and each
 * instance starts with version 1.0, the user id read from AppPrefs when it is built, and a seq of
 * 0 until setSeq is called.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import app.prefs.AppPrefs;

@Keep
public abstract class BaseRequest {

    public String cmd;
    public String version = "1.0";
    public long   userId  = AppPrefs.getUid();
    public long   seq;

    /**
     * getCmd is called here, before subclass field initializers run, so an override should return
     * a constant rather than one of its own fields.
     */
    public BaseRequest() {
        this.cmd = getCmd();
    }

    public long getSeq() {
        return seq;
    }

    public long getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public abstract String getCmd();

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "BaseRequest(" +
               "cmd=" + getCmd() +
               ", version=" + getVersion() +
               ", userId=" + getUserId() +
               ", seq=" + getSeq() +
               ")";
    }
}
