package app.web.bridge;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.web.BridgeWebView;

/**
 * The page's callback of one bridge call: respond calls the page's JS function named in the call
 * with the result as a JSON object. Calls without a callback name, or whose web view is gone or
 * destroyed, answer nothing. Safe from any thread: the call runs on the web view's thread.
 * pending holds the web view waiting for the answer; clearing it stops any further answer.
 */
public class JsCallback {
    public final WeakReference<BridgeWebView> pending;
    public final String name;

    public JsCallback(BridgeWebView webView, String name) {
        this.pending = new WeakReference<>(webView);
        this.name = name;
    }

    public void respond(final JsResult result) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final BridgeWebView webView = pending.get();
        if (webView == null || BridgeWebView.isDestroyed(webView)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (!BridgeWebView.isDestroyed(webView)) {
                    webView.callJavascript(name, result.toJson());
                }
            }
        });
    }

    public void invoke(JsResponse response) {
        respond(response);
    }
}
