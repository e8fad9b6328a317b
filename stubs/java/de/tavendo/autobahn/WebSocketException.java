/*
 * Stand-in for Autobahn|Android (de.tavendo:autobahn-android is not on Maven Central): a WebSocket
 * client whose frames travel over OkHttp's WebSocket. Written from the app's calls (isConnected,
 * the mWriter handler that takes WebSocketMessage.TextMessage, connection callbacks).
 */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
