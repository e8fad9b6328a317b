/*
 * Common header of every server reply in this package: command, version, user id, jacketId, a
 * status code with its message, and a sequence number. These are public fields with plain getters
 * and setters, and the reply classes extend it to add their payload fields.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

@Keep
public class BaseResponse {
    public long   jacketId;
    public int    code;
    public String msg;
    public String version;
    public long   userId;
    public String cmd;
    public long    seq;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getJacketId() {
        return jacketId;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints only these header fields; the subclasses' toString methods print only their own
     * payload and do not call this one, so the header is absent from their output.
     */
    @Override
    public String toString() {
        return "BaseResponse(" +
               "cmd=" + getCmd() +
               ", version=" + getVersion() +
               ", userId=" + getUserId() +
               ", jacketId=" + getJacketId() +
               ", code=" + getCode() +
               ", msg=" + getMsg() +
               ", seq=" + getSeq() +
               ")";
    }
}
