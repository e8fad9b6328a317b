/*
 * Binder callback handed to the web view service; each message is parsed as JSON into a LocalEvent
 * with the shared Gson and dispatched on LocalEventBus in this process. The onReceiveFlag call is
 * ignored, and the connection argument is not kept.
 */
package app.bootstrap;

import android.os.RemoteException;

import com.xb.topnews.localevent.LocalEvent;

import app.localevent.LocalEventBus;
import app.net.http.JsonResponseParser;
import app.webview.ipc.IWebViewCallback;

public class LocalEventCallback extends IWebViewCallback.Stub {

    public LocalEventCallback(WebViewServiceConnection connection) {

    }

    @Override
    public void onReceiveFlag(boolean writeCookie) throws RemoteException {
    }

    @Override
    public void onMessage(String msg) throws RemoteException {
        // Parse or dispatch failures are printed and swallowed, so the binder call returns
        // normally.
        try {
            LocalEvent event = JsonResponseParser.gson.fromJson(msg, LocalEvent.class);
            String log = "onReceiveLocalEvent: " + event;
            LocalEventBus.dispatch(new LocalEvent[]{event});
        } catch (Exception error) {
            error.printStackTrace();
        }

    }
}
