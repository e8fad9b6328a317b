/*
 * Adds one Session payload to the reply header, which is null until set.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

@Keep
public class CreateSessionResponse extends BaseResponse {

    public Session session;

    public Session getSession() {
        return session;
    }

    @Override
    public String toString() {
        return "CreateSessionResponse(" +
               "session=" + getSession() +
               ")";
    }
}
