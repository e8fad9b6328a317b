/*
 * Wraps one WebSocket connection to a fixed url and passes its open, close and text events to one
 * replaceable listener. connect() uses the connecting flag to refuse a second concurrent attempt,
 * and every callback path and a failed connect clear that flag. Both handlers run on the main
 * looper. disconnect() drops both kinds of pending message, and a close drops the pending
 * heartbeat.
 */
package app.im.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

/**
 * The chat WebSocket. connection carries the frames; listener (an ImSocketListener) gets the
 * connection events. handler's message 1 is a scheduled disconnect (the app going to the
 * background), heartbeatHandler's message 0 sends a heartbeat 30 s after the latest frame sent.
 */
public class SocketClient {

    public static final int MSG_HEARTBEAT = 0;
    public static final int MSG_DISCONNECT = 1;

    public final String url;
    public final WebSocketConnection connection = new WebSocketConnection();
    public SocketListener listener;
    /**
     * True from the start of connect() until onOpen, onClose or a thrown WebSocketException. While
     * it is set, further connect() calls return at once.
     */
    public boolean connecting = false;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISCONNECT) {
                disconnect();
            }
        }
    };

    public final Handler heartbeatHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A heartbeat that comes due after the socket closed, or while no listener is
            // attached, is dropped rather than sent.
            if (msg.what == MSG_HEARTBEAT && isConnected() && listener != null) {
                listener.sendHeartbeat();
            }
        }
    };

    public SocketClient(String url) {
        this.url = url;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void connect() {
        if (connecting || connection.isConnected()) {
            return;
        }
        connecting = true;
        try {
            connection.connect(url, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    connecting = false;
                    if (listener != null) {
                        listener.onOpen();
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    connecting = false;
                    // Cancels a queued heartbeat so none is attempted after the connection is
                    // gone.
                    heartbeatHandler.removeMessages(MSG_HEARTBEAT);
                    if (listener != null) {
                        listener.onClose(code, reason);
                    }
                }

                @Override
                public void onTextMessage(String payload) {
                    if (listener != null) {
                        listener.onTextMessage(payload);
                    }
                }
            });
        } catch (WebSocketException e) {
            // Clears the flag so a later connect() can retry. The failure is only printed and the
            // listener is not told.
            connecting = false;
            e.printStackTrace();
        }
    }

    /**
     * Disconnects after delayMs unless the app comes back first (which removes message 1).
     */
    public void scheduleDisconnect(long delayMs) {
        // Removing first keeps at most one pending disconnect, so each call restarts the delay:
        // scheduleDisconnect(5000) at 0 ms and again at 3000 ms disconnects at 8000 ms.
        handler.removeMessages(MSG_DISCONNECT);
        handler.sendEmptyMessageDelayed(MSG_DISCONNECT, delayMs);
    }

    public void disconnect() {
        // Cancels a scheduled disconnect too, so no second disconnect stays queued behind this
        // explicit one.
        handler.removeMessages(MSG_DISCONNECT);
        heartbeatHandler.removeMessages(MSG_HEARTBEAT);
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }

    /**
     * onOpen and sendHeartbeat default to doing nothing, so an implementer must supply only
     * onTextMessage and onClose.
     */
    public interface SocketListener {
        default void onOpen() { }
        void onTextMessage(String payload);
        void onClose(int code, String msg);
        default void sendHeartbeat() { }
    }
}
