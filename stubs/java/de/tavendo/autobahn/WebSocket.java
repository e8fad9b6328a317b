/*
 * Stand-in for Autobahn|Android (de.tavendo:autobahn-android is not on Maven Central): a WebSocket
 * client whose frames travel over OkHttp's WebSocket. Written from the app's calls (isConnected,
 * the mWriter handler that takes WebSocketMessage.TextMessage, connection callbacks).
 */
package de.tavendo.autobahn;

public interface WebSocket {

    /** Connection events, delivered on the main thread. */
    interface ConnectionHandler {
        int CLOSE_NORMAL = 1;
        int CLOSE_CANNOT_CONNECT = 2;
        int CLOSE_CONNECTION_LOST = 3;
        int CLOSE_PROTOCOL_ERROR = 4;
        int CLOSE_INTERNAL_ERROR = 5;

        void onOpen();

        void onClose(int code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }

    void connect(String wsUri, ConnectionHandler wsHandler) throws WebSocketException;

    void disconnect();

    boolean isConnected();
}
