/*
 * Adds page-level methods to AppJsBridge for one AppWebView: closing the page, setting
 * linkNewWindow (read by AppWebViewClient), filling the activity's menus and starting a URL share.
 * pageClose and pageMenus answer only when the web view has an action listener; without one the
 * script gets no reply. pageMenus casts that listener to WebViewActivityCallback to reach the
 * activity.
 */
package app.main;

import com.community.app.views.AppWebView;
import com.community.app.views.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.web.bridge.JsMethod;
import app.web.bridge.JsRequest;
import app.web.bridge.JsResult;

public class PageJsBridge extends AppJsBridge {

    public final AppWebView webView;

    public PageJsBridge(AppWebView webView) {
        super();
        this.webView = webView;
    }

    /**
     * The reply goes out before onCloseRequested, which WebViewActivityCallback turns into a back
     * press on the activity.
     */
    @JsMethod(name = "pageClose")
    public void pageClose(JsRequest request) {
        if (AppWebView.getActionListener(webView) != null) {
            JsonObject data = new JsonObject();
            JsResult result = JsResult.of(data);
            request.callback.respond(result);

            AppWebView.getActionListener(webView).onCloseRequested();
        }
    }

    /**
     * Sets linkNewWindow from params.link_new_window. Without the key the mode is turned off, and
     * a value Gson cannot read as a boolean also leaves false. It answers with JsResult.of(null).
     */
    @JsMethod(name = "pageConfig")
    public void pageConfig(JsRequest request) {
        JsonObject params = request.params;
        boolean linkNewWindow = false;
        if (params.has("link_new_window")) {
            try {
                linkNewWindow = params.get("link_new_window").getAsBoolean();
            } catch (Exception ignored) {
                // malformed data
            }
        }

        AppWebView.getHelper(webView).linkNewWindow = linkNewWindow;

        JsResult result = JsResult.of(null);
        request.callback.respond(result);
    }

    /**
     * Answers with an empty object first, then parses params.menus into AppWebView.Menu[] and
     * passes them to WebViewActivity.populateMenus. A missing key or a JSON null leaves the menus
     * untouched.
     */
    @JsMethod(name = "pageMenus")
    public void pageMenus(JsRequest request) {
        if (AppWebView.getActionListener(webView) != null) {
            JsonObject data = new JsonObject();
            JsResult result = JsResult.of(data);
            request.callback.respond(result);

            JsonObject params = request.params;

            JsonElement menusElem = null;
            if (params.has("menus")) {
                menusElem = params.get("menus");
            }

            if (menusElem != null) {
                Gson gson = new GsonBuilder()
                        .create();

                AppWebView.Menu[] menus = gson.fromJson(menusElem, AppWebView.Menu[].class);
                if (menus != null) {
                    if (AppWebView.getActionListener(webView) != null) {
                        // Assumes the listener is a WebViewActivityCallback; any other listener
                        // type makes this cast throw ClassCastException.
                        WebViewActivity activity = ((WebViewActivityCallback) AppWebView.getActionListener(webView)).activity;
                        WebViewActivity.populateMenus(activity, menus);
                    }
                }
            }
        }
    }

    /**
     * Passes the optional title, url and dest (null when absent) to AppWebView.shareUrl along with
     * the callback, so no reply is sent from this method.
     */
    @JsMethod(name = "shareUrl")
    public void shareUrl(JsRequest request) {
        if (request.activity == null) {
            return;
        }

        JsonObject params = request.params;

        String title = null;
        if (params.has("title")) {
            title = params.get("title").getAsString();
        }

        String url = null;
        if (params.has("url")) {
            url =  params.get("url").getAsString();
        }

        String dest = null;
        if (params.has("dest")) {
            dest = params.get("dest").getAsString();
        }

        webView.shareUrl(title, url, dest, request.callback);
    }
}
