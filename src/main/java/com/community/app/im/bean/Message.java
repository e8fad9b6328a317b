/*
 * One chat message: sender, msgId, timestamp, rich content and errorMsg are ordinary fields, while
 * id and status are transient, so field-based serializers leave them out.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.rich.RichContent;

import java.util.Arrays;

@Keep
public class Message {

    public long        sender;    //发送者
    public long        msgId;
    public long        timestamp;
    public RichContent[] content;   //消息正文

    /**
     * Separate from msgId; being transient it is not filled by field-based deserialization and
     * starts at 0.
     */
    public transient long   id;

    /**
     * status defaults to 0, which equals STATUS_SUCCESS, so a new or deserialized Message reads as
     * sent until setStatus changes it.
     */
    public static final int STATUS_SUCCESS = 0x00;
    public static final int STATUS_SENDING = 0x01;
    public static final int STATUS_FAILED  = 0x02;

    public transient int status;

    /**
     * Not transient, unlike status, so it is serialized along with the message.
     */
    public String errorMsg;

    public RichContent[] getContent() {
        return content;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getId() {
        return id;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setContent(RichContent[] content) {
        this.content = content;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * content goes through Arrays.deepToString, which prints null for a missing array.
     */
    @Override
    public String toString() {
        return "Message(" +
               "sender=" + getSender() +
               ", msgId=" + getMsgId() +
               ", timestamp=" + getTimestamp() +
               ", content=" + Arrays.deepToString(getContent()) +
               ", id=" + getId() +
               ", status=" + getStatus() +
               ", errorMsg=" + getErrorMsg() +
               ")";
    }
}
