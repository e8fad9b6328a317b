/*
 * Stand-in for Autobahn|Android (de.tavendo:autobahn-android is not on Maven Central): a WebSocket
 * client whose frames travel over OkHttp's WebSocket. Written from the app's calls (isConnected,
 * the mWriter handler that takes WebSocketMessage.TextMessage, connection callbacks).
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection implements WebSocket {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            // the setting that sends the app's API hosts to a server (chat.example among them)
            .addInterceptor(new app.net.http.ApiHostInterceptor())
            .build();

    /** Takes Message.obj = a WebSocketMessage (TextMessage or Close) and sends it on its own thread. */
    public Handler mWriter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread writerThread;
    private volatile okhttp3.WebSocket socket;
    private volatile boolean connected;
    private ConnectionHandler handler;

    @Override
    public void connect(String wsUri, ConnectionHandler wsHandler) throws WebSocketException {
        if (socket != null && connected) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        handler = wsHandler;
        writerThread = new HandlerThread("WebSocketWriter");
        writerThread.start();
        mWriter = new Handler(writerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                okhttp3.WebSocket ws = socket;
                if (ws == null) {
                    return;
                }
                if (msg.obj instanceof WebSocketMessage.TextMessage) {
                    ws.send(((WebSocketMessage.TextMessage) msg.obj).mPayload);
                } else if (msg.obj instanceof WebSocketMessage.Close) {
                    WebSocketMessage.Close close = (WebSocketMessage.Close) msg.obj;
                    // The Close message's mCode is ignored and code 1000 is always sent, unlike
                    // Autobahn, whose writer puts the given code in the close frame.
                    ws.close(1000, close.mReason);
                }
            }
        };
        // OkHttp speaks http(s) for the handshake.
        String httpUri = wsUri.startsWith("wss://") ? "https://" + wsUri.substring(6) : "http://" + wsUri.substring(5);
        socket = CLIENT.newWebSocket(new Request.Builder().url(httpUri).build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                connected = true;
                mainHandler.post(() -> {
                    if (handler != null) {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                mainHandler.post(() -> {
                    if (handler != null) {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                byte[] data = bytes.toByteArray();
                mainHandler.post(() -> {
                    if (handler != null) {
                        handler.onBinaryMessage(data);
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                closed(ConnectionHandler.CLOSE_NORMAL, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                // Every failure maps to CLOSE_CONNECTION_LOST or CLOSE_CANNOT_CONNECT here, while
                // Autobahn reports a protocol violation as CLOSE_PROTOCOL_ERROR and an internal
                // error as CLOSE_INTERNAL_ERROR, codes this stub never sends.
                closed(connected ? ConnectionHandler.CLOSE_CONNECTION_LOST : ConnectionHandler.CLOSE_CANNOT_CONNECT,
                        t.getMessage());
            }
        });
    }

    private void closed(int code, String reason) {
        connected = false;
        socket = null;
        if (writerThread != null) {
            writerThread.quit();
        }
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onClose(code, reason);
            }
        });
    }

    @Override
    public void disconnect() {
        // No frame is sent after a disconnect; onClose follows when the close handshake ends.
        connected = false;
        okhttp3.WebSocket ws = socket;
        if (ws != null) {
            ws.close(1000, null);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
