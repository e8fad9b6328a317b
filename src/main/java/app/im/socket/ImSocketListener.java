/*
 * Receives raw socket events and turns them into MessageListener calls on the shared dispatcher.
 * Each text frame is parsed as a JSON object. A zero or absent code sends the frame through
 * dispatchResponse, and a non-zero code reports onError with the frame's msg to every listener.
 * Open and close are forwarded to all listeners, and sendHeartbeat sends a heartbeat request with
 * a fresh seq through the dispatcher.
 */
package app.im.socket;

import com.community.app.im.bean.BaseRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.im.request.HeartbeatRequest;
import app.util.Logger;

/**
 * 接收服务器消息
 *
 */
public class ImSocketListener implements SocketClient.SocketListener {
    
    public final ImDispatcher dispatcher;
    
    public ImSocketListener(ImDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    
    @Override
    public void onTextMessage(String payload) {
        Logger.joinText("onTextMessage: ", payload);
        try {
            JsonParser parser = new JsonParser();
            // A non-object payload or a missing cmd throws and is caught below, so the frame is
            // ignored without notifying anyone.
            JsonObject json = parser.parse(payload).getAsJsonObject();
            String method = json.get("cmd").getAsString();
            // 可能没有 code
            int code = 0;
            if (json.has("code")) {
                code = json.get("code").getAsInt();
            }
            // A frame without seq throws here, so even notifications must carry one.
            long seq = json.get("seq").getAsLong();
            // For example, a frame with seq 5, code 3 and a msg reaches onError(5, cmd, 3, msg),
            // and the pending callback for seq 5 gets onError instead of onResponse.
            if (code == 0) {
                this.dispatcher.dispatchResponse(seq, method, json);
            } else {
                // An error frame without msg throws here, and no listener hears about it.
                String error = json.get("msg").getAsString();
                ImDispatcher.MessageListener[] listeners;
                listeners = this.dispatcher.listeners.toArray(
                    new ImDispatcher.MessageListener[0]);
                for (ImDispatcher.MessageListener listener : listeners) {
                    listener.onError(seq, method, code, error);
                }
            }
        } catch (Exception e) {
            // Any failure ends handling of this frame only; it does not propagate out of the
            // socket callback.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onOpen() {
        ImDispatcher.MessageListener[] listeners = this.dispatcher.listeners.toArray(
            new ImDispatcher.MessageListener[0]);
        for (ImDispatcher.MessageListener listener : listeners) {
            listener.onOpen();
        }
    }

    @Override
    public void onClose(int code, String msg) {
        // Listeners receive only onClose; the close code and reason are not passed to them.
        String text = "onClose, code: " + code + ", reason: " + msg;
        
        ImDispatcher.MessageListener[] listeners = this.dispatcher.listeners.toArray(
            new ImDispatcher.MessageListener[0]);
        for (ImDispatcher.MessageListener listener : listeners) {
            listener.onClose();
        }
    }
    
    public void sendHeartbeat() {
        // No callback is registered, so no timeout applies to heartbeats, and dispatcher.send
        // restarts the 30-second countdown.
        BaseRequest request = new HeartbeatRequest();
        request.setSeq(System.nanoTime());
        dispatcher.send(request);
    }
    
}
