/*
 * Request carrying the acting jacket id and a target jacket id, sent under the fixed command
 * string create_message_session that getCmd returns.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;

@Keep
public class CreateSession extends BaseRequest {

    public long jacketId;

    public long targetJacketId;

    public CreateSession(long jacketId,long targetJacketId){
        this.jacketId = jacketId;
        this.targetJacketId = targetJacketId;
    }
    @Override
    public String getCmd() {
        return "create_message_session";
    }
}
