/*
 * Runs one bridge message on the UI thread, handing the JSON and the page's current URL to the
 * interface's JsHandler, unless the view was destroyed after the message was posted.
 */
package app.web;

import android.app.Activity;

public class JsBridgeTask implements Runnable {
    public final BridgeWebView.JsBridgeInterface listener;
    public final BridgeWebView webView;
    public final Activity activity;
    public final String json;

    public JsBridgeTask(BridgeWebView.JsBridgeInterface listener, BridgeWebView webView, Activity activity, String json) {
        this.listener = listener;
        this.webView = webView;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        if (BridgeWebView.isDestroyed(this.webView)) {
            return;
        }
        if (listener.jsHandler != null) {
            // getUrl is read here, on the UI thread.
            String url = this.webView.getUrl();
            listener.jsHandler.handle(this.activity, this.webView, url, json);
        }
    }
}
