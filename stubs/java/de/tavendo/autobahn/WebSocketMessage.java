/*
 * Stand-in for Autobahn|Android (de.tavendo:autobahn-android is not on Maven Central): a WebSocket
 * client whose frames travel over OkHttp's WebSocket. Written from the app's calls (isConnected,
 * the mWriter handler that takes WebSocketMessage.TextMessage, connection callbacks).
 */
package de.tavendo.autobahn;

/** Messages handed to WebSocketConnection.mWriter (as Message.obj). */
public class WebSocketMessage {

    public static class Message {
    }

    /** A text frame to send. */
    public static class TextMessage extends Message {
        public final String mPayload;

        public TextMessage(String payload) {
            mPayload = payload;
        }
    }

    /** Asks the writer to close the connection. */
    public static class Close extends Message {
        public final int mCode;
        public final String mReason;

        public Close(int code, String reason) {
            mCode = code;
            mReason = reason;
        }
    }
}
