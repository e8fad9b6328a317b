/*
 * Stand-in for Autobahn|Android (de.tavendo:autobahn-android is not on Maven Central): a WebSocket
 * client whose frames travel over OkHttp's WebSocket. Written from the app's calls (isConnected,
 * the mWriter handler that takes WebSocketMessage.TextMessage, connection callbacks).
 */
package de.tavendo.autobahn;

/** A ConnectionHandler whose methods do nothing; override the events you need. */
public class WebSocketHandler implements WebSocket.ConnectionHandler {
    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(int code, String reason) {
    }

    @Override
    public void onTextMessage(String payload) {
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
    }
}
