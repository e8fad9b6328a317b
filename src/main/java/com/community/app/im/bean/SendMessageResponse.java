/*
 * Adds remoteJacketId, sessionId and one Message to the common reply header. toString prints that
 * Message through its own toString, including content and the local status.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

@Keep
public class SendMessageResponse extends BaseResponse {

    public long    remoteJacketId;
    public long    sessionId;
    public Message message;

    public Message getMessage() {
        return message;
    }

    public long getRemoteJacketId() {
        return remoteJacketId;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "SendMessageResponse(" +
               "remoteJacketId=" + getRemoteJacketId() +
               ", sessionId=" + getSessionId() +
               ", message=" + getMessage() +
               ")";
    }
}
