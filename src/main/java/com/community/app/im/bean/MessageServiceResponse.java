/*
 * Wraps a Session and its messages in one nested MessageService object, so callers read them as
 * getMessageService().getSession() and getMessages(). Nothing sets defaults, so the wrapper, the
 * session and the array may each be null.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class MessageServiceResponse extends BaseResponse {

    public MessageService messageService;

    public MessageService getMessageService() {
        return messageService;
    }

    @Override
    public String toString() {
        return "MessageServiceResponse(" +
               "messageService=" + getMessageService() +
               ")";
    }

    /**
     * Static nested, so it can be built without an outer response instance.
     */
    @Keep
    public static final class MessageService {
        public Session   session;
        public Message[] messages;

        public Message[] getMessages() {
            return messages;
        }

        public Session getSession() {
            return session;
        }

        @Override
        public String toString() {
            return "MessageServiceResponse.MessageService(" +
                   "session=" + getSession() +
                   ", messages=" + Arrays.deepToString(getMessages()) +
                   ")";
        }

    }

}
