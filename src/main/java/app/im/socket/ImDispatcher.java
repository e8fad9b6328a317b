/*
 * Routes IM socket traffic in both directions. Incoming JSON is mapped by its cmd string to a
 * response class, deserialized with the shared Gson instance and passed to every registered
 * MessageListener. Outgoing requests are serialized and queued on the socket connection's writer
 * handler, and each send restarts the client's heartbeat countdown. The socket field must be set
 * before send is called.
 */
package app.im.socket;

import android.os.Handler;
import android.os.Message;

import com.community.app.im.bean.BaseRequest;
import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.CreateSessionResponse;
import com.community.app.im.bean.MessageListResponse;
import com.community.app.im.bean.MessageServiceResponse;
import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.im.bean.SendMessageResponse;
import com.google.gson.JsonObject;

import de.tavendo.autobahn.WebSocketMessage;
import app.net.http.JsonResponseParser;

import java.util.LinkedList;
import java.util.List;

public class ImDispatcher {
    
    /**
     * Must be non-null before send is called; isConnected alone tolerates a null socket.
     */
    public SocketClient socket;
    
    /**
     * Listeners are notified in insertion order, and dispatch works on an array snapshot so a
     * callback may add or remove listeners.
     */
    public List<MessageListener> listeners = new LinkedList<>();
    
    public boolean isConnected() {
        return this.socket != null && this.socket.isConnected();
    }
    
    public final void dispatchResponse(long seq, String cmd, JsonObject json) {
        @SuppressWarnings("rawtypes")
        Class clazz = null;
        
        // A null cmd leaves clazz null, so listeners are still called, but with a null response.
        if (cmd != null) {
            switch (cmd) {
                case "create_message_session_resp":
                    clazz = CreateSessionResponse.class;
                    break;
                case "send_message_resp":
                    clazz = SendMessageResponse.class;
                    break;
                case "query_messages_resp":
                    clazz = MessageListResponse.class;
                    break;
                case "message_notify":
                    clazz = MessageServiceResponse.class;
                    break;
                case "notice_cnt_notify":
                    clazz = NoticeCntResponse.class;
                    break;
                // Unrecognised commands are still parsed as a plain BaseResponse, so seq-matched
                // callbacks and topic listeners receive a value.
                default:
                    clazz = BaseResponse.class;
                    break;
            }
        }
        
        BaseResponse response = null;
        if (clazz != null) {
            // The raw Class lets the target type vary per cmd; Gson builds that subclass, which is
            // then cast to the common base.
            response = (BaseResponse) JsonResponseParser.gson.fromJson(json, clazz);
        }
        
        // Each listener gets the same seq, cmd and response object.
        MessageListener[] listeners = this.listeners.toArray(new MessageListener[0]);
        for (MessageListener listener : listeners) {
            listener.onResponse(seq, cmd, response);
        }
    }
    
    public void send(BaseRequest request) {
        String json = JsonResponseParser.gson.toJson(request);
        SocketClient client = this.socket;
        // The serialized request must already carry its seq; when the connection is down the
        // payload is simply not written.
        if (client.connection.isConnected()) {
            Handler writer = client.connection.mWriter;
            WebSocketMessage.TextMessage textMessage = new WebSocketMessage.TextMessage(json);
            Message message = writer.obtainMessage();
            message.obj = textMessage;
            writer.sendMessage(message);
        }
        // 重新开始 30 秒计时
        Handler heartbeatHandler = client.heartbeatHandler;
        // Removing every pending message 0 before posting a new one leaves one heartbeat pending,
        // and its 30-second countdown starts from this send.
        heartbeatHandler.removeMessages(0);
        heartbeatHandler.sendEmptyMessageDelayed(0, 30000L);
        String text = "sendMessage:" + json;
    }
    
    /**
     * Base class with empty callbacks, so subclasses override only the events they need.
     */
    public static class MessageListener {
        public void onOpen() { }
        public void onResponse(long seq, String cmd, BaseResponse response) { }
        public void onError(long seq, String cmd, int code, String msg) { }
        public void onClose() { }
    }
    
}
