/*
 * Builds the send_message request for one session: the constructor fills the jacket and session
 * ids and wraps the content in a nested Message whose sender is that same jacket id.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.community.app.net.bean.rich.RichContent;

@Keep
public class SendMessage extends BaseRequest {

    /**
     * Default format version, sent unless it is changed after construction.
     */
    public String cfmtVersion = "1.0";

    public long jacketId;

    public long sessionId;

    public Message message;

    /**
     * Message is an inner (non-static) class, so each instance needs an enclosing SendMessage,
     * which the constructor supplies.
     */
    @Keep
    public class Message {
        public long sender;
        public long receiver;
        public void setSender(long sender) {
            this.sender = sender;
        }

        public void setReceiver(long receiver) {
            this.receiver = receiver;
        }

        public RichContent[] content;

        public void setContent(RichContent[] richContents) {
            this.content = richContents;
        }
    }

    public SendMessage(long jacketId, long sessionId, long receiver, RichContent[] richContents){
        this.jacketId = jacketId;
        this.sessionId = sessionId;

        message = new Message();
        message.setSender(jacketId);
        message.setReceiver(receiver);
        message.setContent(richContents);
    }


    @Override
    public String getCmd() {
        return "send_message";
    }
}
