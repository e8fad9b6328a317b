/*
 * Holds a stored session with its summary, status, unread count and read message id; Lombok's
 * @Data generates the accessors, equals and hashCode.
 */
package com.community.app.im.db;

import androidx.annotation.Keep;

import com.community.app.im.bean.Session;

import lombok.Data;

@Keep
@Data
public class SessionData {
    public long id;

    public long sessionId;

    public long lastModifed;

    public int status;

    public String summary;

    public Session session;

    public int unread;

    public long readMsgId;

}
