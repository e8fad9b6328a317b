package app.web.bridge;

import android.app.Activity;

import com.google.gson.JsonObject;

import app.web.BridgeWebView;

/**
 * One call from a page: the method named, its params (an empty object when the page sent none),
 * the page's url, where it runs (activity, view) and where the answer goes (callback).
 */
public class JsRequest {
    public final Activity activity;
    public final BridgeWebView view;
    public final String url;
    public final String method;
    public final JsonObject params;
    public final JsCallback callback;

    public JsRequest(Activity activity, BridgeWebView view, String url, String method, JsonObject params,
                     JsCallback callback) {
        this.activity = activity;
        this.view = view;
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }
}
