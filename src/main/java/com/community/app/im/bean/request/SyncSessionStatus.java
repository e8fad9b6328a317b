/*
 * Request reporting received and read message ids per session for one jacket, sent under the
 * command sync_session_status; the array can be passed to the constructor or replaced later
 * through the setters.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncSessionStatus extends BaseRequest {

    public long jacketId;

    /**
     * Gson serializes this under the key message_status, which differs from both the field name
     * and the nested class name.
     */
    @SerializedName("message_status")
    public SessionStatus[] sessionStatuses;


    public SyncSessionStatus(long jacketId, SessionStatus[] sessionStatuses){
        this.jacketId = jacketId;
        this.sessionStatuses = sessionStatuses;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setSessionStatuses(SessionStatus[] sessionStatuses) {
        this.sessionStatuses = sessionStatuses;
    }

    /**
     * Each entry pairs a session id with its received and read message ids; any field left unset
     * stays zero.
     */
    @Keep
    public static class SessionStatus{

        public long sessionId;

        public long receivedMsgId;

        public long readMsgId;

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public void setReceivedMsgId(long receivedMsgId) {
            this.receivedMsgId = receivedMsgId;
        }

        public void setReadMsgId(long readMsgId) {
            this.readMsgId = readMsgId;
        }
    }


    @Override
    public String getCmd() {
        return "sync_session_status";
    }
}
