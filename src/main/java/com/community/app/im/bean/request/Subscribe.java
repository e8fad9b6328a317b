/*
 * Subscribe request whose subTypes stay null until setSubTypes is called; ALL holds both the
 * notice and message service names, for subscribing to both at once.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;

@Keep
public class Subscribe extends BaseRequest {

    public static final String NOTICE_SERVIC = "notice_service";
    public static final String MESSAGE_SERVICE = "message_service";
    public static final String[] ALL = new String[]{NOTICE_SERVIC, MESSAGE_SERVICE};

    public String[] subTypes;

    public void setSubTypes(String[] subTypes) {
        this.subTypes = subTypes;
    }

    @Override
    public String getCmd() {
        return "subscribe";
    }
}
