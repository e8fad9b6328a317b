/*
 * Request naming a session to delete by its id, together with the acting and target jacket ids,
 * sent under the command string delete_message_session.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;

@Keep
public class DeleteSession extends BaseRequest {

    public long jacketId;

    public long targetJacketId;

    public long sessionId;

    public DeleteSession(long jacketId,long targetJacketId,long sessionId){
        this.jacketId = jacketId;
        this.targetJacketId = targetJacketId;
        this.sessionId = sessionId;
    }

    @Override
    public String getCmd() {
        return "delete_message_session";
    }

}
