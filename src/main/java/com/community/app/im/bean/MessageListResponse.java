/*
 * Adds one session's id, a message count and the message array to the reply header. msgCnt is its
 * own field and is not computed from messageList, so the two can disagree, and toString prints a
 * null list as null.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class MessageListResponse extends BaseResponse {
    public long      sessionId;
    public int       msgCnt;
    public Message[] messageList;

    public Message[] getMessageList() {
        return messageList;
    }

    public int getMsgCnt() {
        return msgCnt;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "MessageListResponse(" +
               "sessionId=" + getSessionId() +
               ", msgCnt=" + getMsgCnt() +
               ", messageList=" + Arrays.deepToString(getMessageList()) +
               ")";
    }
}
