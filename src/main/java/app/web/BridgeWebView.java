/*
 * Extends WebView so a page and its host activity can talk: page script calls interfaces bound by
 * addJsInterface, load events reach an ActionListener, and native code calls page functions
 * through callJavascript. attach has to run before any load, because it installs a
 * ForwardingWebViewClient, the default chrome client and the download listener, and loadUrl reads
 * that client without a null check. Clients given to setWebViewClient and setWebChromeClient are
 * only stored. The installed client passes events on to the stored one, then updates the flags
 * kept here (currentUrl, errorUrl, loading, pageCommitted, redirectBlocked).
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.web.bridge.JsHandler;
import app.web.bridge.JsHandlerRegistry;
import app.web.bridge.JsMethodHandler;
import app.ui.ActivityResultCallback;
import app.ui.ActivityResultHost;
import app.util.UrlBuilder;
import net.garbemex.UrlLevelManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * As CloseListener it passes close requests from its client on to the host, and as
 * ActivityResultCallback it receives the result of pickFile.
 */
public class BridgeWebView extends WebView implements WebHost, AppWebViewClient.CloseListener, ActivityResultCallback {
    public static final String TAG = "j";

    /**
     * Object bound into the page under a name by addJsInterface; the view is held through a weak
     * reference, so once the view is collected, calls from the page are dropped.
     */
    static class JsBridgeInterface {
        public JsHandler jsHandler;
        public WeakReference<BridgeWebView> webViewRef;

        public JsBridgeInterface(JsHandler jsHandler, BridgeWebView webView) {
            this.jsHandler = jsHandler;
            this.webViewRef = new WeakReference<>(webView);
        }

        /**
         * Page script calls this with a JSON string on a thread other than the UI thread. The call
         * is dropped when the view or its activity is gone, which includes any call before attach
         * sets activityRef. Otherwise a JsBridgeTask carries it to the activity's UI thread, where
         * the handler may touch the view.
         */
        @JavascriptInterface
        public void jsbridge(String json) {
            BridgeWebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            if (webView == null) {
                return;
            }
            Activity activity = null;
            if (BridgeWebView.getActivityRef(webView) != null) {
                activity = BridgeWebView.getActivityRef(webView).get();
            }
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new JsBridgeTask(this, webView, activity, json));
        }
    }

    /**
     * Host callbacks for load events; the boolean is true when the URL involved equals startUrl
     * under UrlBuilder.isSameUrl, that is, the page last passed to startLoad. A true from
     * shouldOverrideUrl ends URL handling in ForwardingWebViewClient.
     */
    public interface ActionListener {
        void onLoadStarted(boolean isNews);

        void onLoadFinished(boolean isNews);

        void onCommitVisible(boolean isNews);

        void onReceiveError(boolean news, int errorCode, String description, String failingUrl);

        boolean shouldOverrideUrl(WebView view, String url);

        void onRedirectBlocked();

        void onCloseRequested();

        void onMessage(String json);
    }

    public JsHandlerRegistry handlerRegistry = new JsHandlerRegistry();
    /**
     * Keyed by the name the page uses, so destroy can remove each binding.
     */
    public Map<String, JsBridgeInterface> jsInterfaces = new HashMap<>();
    public AppWebViewClient client;
    public WeakReference<Activity> activityRef;
    public View placeholderView;
    public ProgressBar progressBar;
    /**
     * Set by setWebViewClient but never installed; ForwardingWebViewClient passes each event to it
     * first while the view is not destroyed.
     */
    public WebViewClient webViewClient;
    /**
     * Only stored by setWebChromeClient; defaultChromeClient is the one attach installs.
     */
    public WebChromeClient webChromeClient;
    public WebChromeClient defaultChromeClient = new AppWebChromeClient(this);
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * False from onPageStarted until the page first shows content; invalidate and
     * onPageCommitVisible both set it, and only the first of them in a load reports
     * onCommitVisible.
     */
    public boolean pageCommitted = false;
    public String currentUrl;
    /**
     * Last failed main URL, cleared in onPageStarted; while it is set, invalidate never treats the
     * page as committed.
     */
    public String errorUrl;
    public boolean darkTheme = false;
    public boolean destroyed = false;
    /**
     * True between onPageStarted and onPageFinished, or the first content commit seen by
     * invalidate; the notify methods do nothing while it is true.
     */
    public boolean loading = false;
    public DownloadListener downloadListener = new AppDownloadListener(this);
    /**
     * Becomes true when a load of startUrl finishes; while false, a load taken over by
     * AppWebViewClient reports onRedirectBlocked.
     */
    public boolean redirectBlocked = false;
    public ActionListener actionListener;
    public String startUrl;
    public long startWebLevel;
    public String startOriginUrl;

    // On API 21-22 the web view is created with a fresh configuration context
    public BridgeWebView(Context context) {
        super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context, attrs, defStyleAttr);
    }

    public static WeakReference<Activity> getActivityRef(BridgeWebView webView) {
        return webView.activityRef;
    }

    public static boolean isDestroyed(BridgeWebView webView) {
        return webView.destroyed;
    }

    public static WebViewClient getWebViewClient(BridgeWebView webView) {
        return webView.webViewClient;
    }

    public static boolean isRedirectBlocked(BridgeWebView webView) {
        return webView.redirectBlocked;
    }

    public static String getCurrentUrlOf(BridgeWebView webView) {
        return webView.currentUrl;
    }

    public static View getPlaceholderView(BridgeWebView webView) {
        return webView.placeholderView;
    }

    public static boolean isPageCommitted(BridgeWebView webView) {
        return webView.pageCommitted;
    }

    public static String getStartUrl(BridgeWebView webView) {
        return webView.startUrl;
    }

    public static boolean isDarkTheme(BridgeWebView webView) {
        return webView.darkTheme;
    }

    public static ProgressBar getProgressBar(BridgeWebView webView) {
        return webView.progressBar;
    }

    public static WebChromeClient getChromeClient(BridgeWebView webView) {
        return webView.webChromeClient;
    }

    public static String getErrorUrl(BridgeWebView webView) {
        return webView.errorUrl;
    }

    public static boolean setRedirectBlocked(BridgeWebView webView, boolean redirectBlocked) {
        webView.redirectBlocked = redirectBlocked;
        return redirectBlocked;
    }

    public static boolean setPageCommitted(BridgeWebView webView, boolean pageCommitted) {
        webView.pageCommitted = pageCommitted;
        return pageCommitted;
    }

    public static boolean setLoading(BridgeWebView webView, boolean loading) {
        webView.loading = loading;
        return loading;
    }

    public static String setCurrentUrl(BridgeWebView webView, String currentUrl) {
        webView.currentUrl = currentUrl;
        return currentUrl;
    }

    public static String setErrorUrl(BridgeWebView webView, String errorUrl) {
        webView.errorUrl = errorUrl;
        return errorUrl;
    }

    public static ValueCallback<Uri[]> setFilePathCallback(BridgeWebView webView, ValueCallback<Uri[]> filePathCallback) {
        webView.filePathCallback = filePathCallback;
        return filePathCallback;
    }

    /**
     * Binds the view to an activity, held weakly, and to optional placeholder and progress views,
     * which start hidden. It can be called again to swap these, but settings and clients are set
     * up only on the first call, while client is still null.
     */
    public void attach(Activity activity, View placeHolderView, ProgressBar progressBar) {
        this.activityRef = new WeakReference<>(activity);
        this.placeholderView = placeHolderView;
        this.progressBar = progressBar;

        if (this.placeholderView != null) {
            this.placeholderView.setVisibility(View.GONE);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }


        if (client == null) {
            // This view is passed as the close listener, so a close request from the client
            // arrives at onClose and then the ActionListener.
            client = new ForwardingWebViewClient(this, activity, this);

            WebSettings settings = this.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);

            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(10L);
            settings.setTextZoom(100);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setMediaPlaybackRequiresUserGesture(false);
            // super is needed because this class's own setters only store a client for forwarding.
            super.setWebViewClient(client);
            super.setWebChromeClient(defaultChromeClient);
            super.setDownloadListener(downloadListener);
            this.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Lets go of the activity and views but keeps the page; activityRef must already exist from
     * attach. Afterwards, bridge calls and pickFile find no activity and return.
     */
    public void release() {
        activityRef.clear();
        placeholderView = null;
        progressBar = null;
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Sets destroyed first, so forwarded callbacks and JsBridgeTasks that run later do nothing.
     * Then it drops the activity, the client's context and close listener, the listener and the
     * views, and removes every bridge interface before the platform teardown.
     */
    @Override
    public void destroy() {
        destroyed = true;
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        if (this.client != null) {
            this.client.contextRef.clear();
            client.closeListener = null;
        }
        progressBar = null;
        placeholderView = null;
        actionListener = null;

        Set<String> keys = jsInterfaces.keySet();
        for (String k : keys) {
            BridgeWebView.this.removeJavascriptInterface(k);
        }
        jsInterfaces.clear();
        webViewClient = null;
        super.destroy();
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * Each redraw checks whether the current page shows content: it counts when the content height
     * is above 20, getUrl matches currentUrl and errorUrl is null. Example: a page at currentUrl
     * with content height 300 and no error makes the first redraw set loading false, report
     * onCommitVisible(isNews) and hide the progress bar; pageCommitted then becomes true, so later
     * redraws skip the callback.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (this.destroyed) {
            return;
        }

        String url = getUrl();
        if (url == null) {
            return;
        }
        if (getContentHeight() > 20 && UrlBuilder.isSameUrl(url, currentUrl) && errorUrl == null) {
            if (!pageCommitted) {
                this.loading = false;
                boolean isNews = UrlBuilder.isSameUrl(url, this.startUrl);
                if (this.actionListener != null) {
                    this.actionListener.onCommitVisible(isNews);
                }
            }
            if (UrlBuilder.isSameUrl(url, errorUrl)) {
                if (getVisibility() == View.VISIBLE) {
                    this.loadUrl("javascript:document.body.innerHTML=''");
                    this.setVisibility(View.GONE);
                }
            }
            if (progressBar != null && getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            pageCommitted = true;
        }
    }

    /**
     * Only the first URL ever loaded seeds the client: the normalized URL becomes lastUrl, its
     * UrlLevelManager web level becomes cacheTime and the raw URL becomes pageStartUrl. Later
     * loads, javascript: calls included, leave these as they are while lastUrl stays non-null.
     */
    @Override
    public void loadUrl(String url) {
        if (client.lastUrl == null) {
            client.lastUrl = UrlBuilder.normalize(url);
            client.cacheTime = UrlLevelManager.getInstance().getWebLevel(client.lastUrl);
            client.pageStartUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    /**
     * Stored for forwarding rather than installed, so the ForwardingWebViewClient from attach
     * stays in place.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public Parcelable getSource() {
        if (client == null) {
            return null;
        }
        return client.savedState;
    }

    public void setWebViewLinkSources(Parcelable state) {
        if (client == null) {
            return;
        }
        client.savedState = state;
    }

    /**
     * Each notify method calls a page function with no arguments, and only while no load is in
     * progress; a call made during a load is dropped, not queued.
     */
    public void notifyAppear() {
        if (!isLoading()) {
            this.callJavascript("vnnative.onappear");
        }
    }

    public void notifyDisappear() {
        if (!isLoading()) {
            this.callJavascript("vnnative.ondisappear");
        }
    }

    public void notifyScrollTop() {
        if (!isLoading()) {
            this.callJavascript("vnnative.onscrolltop");
        }
    }

    public void notifyForeground() {
        if (!isLoading()) {
            this.callJavascript("vnnative.onforeground");
        }
    }

    public void notifyBackground() {
        if (!isLoading()) {
            this.callJavascript("vnnative.onbackground");
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** = notifyForeground */
    public void onForeground() {
        notifyForeground();
    }

    /** = notifyBackground */
    public void onBackground() {
        notifyBackground();
    }

    /** = notifyAppear */
    public void notifyShown() {
        notifyAppear();
    }

    /** = startLoad */
    public void loadPage(String url) {
        startLoad(url);
    }

    /** The host activity's onStart: the page is told it appears. */
    public void start() {
        notifyAppear();
    }

    /** The host activity's onResume: the web view runs again and the page is told it is in front. */
    public void resume() {
        onResume();
        notifyForeground();
    }

    /** The host activity's onPause: the page is told it disappears and the web view pauses. */
    public void pause() {
        notifyDisappear();
        onPause();
    }

    /** The host activity's onStop: the page is told it went to the background. */
    public void stop() {
        notifyBackground();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setOnActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Builds methodName(arg,...) from the arguments converted by toJsLiteral; for example,
     * callJavascript("f", "a", 2, new int[]{1, 2}) runs f('a',2,[1,2]). On KitKat and later it is
     * evaluated without a result callback, and older versions load it as a javascript: URL through
     * this class's loadUrl.
     */
    public void callJavascript(String methodName, Object... args) {
        StringBuilder builder = new StringBuilder(methodName).append("(");

        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(toJsLiteral(args[i]));
        }

        String exec = builder.append(")").toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String dump = "evaluateJavascript: " + exec;
            evaluateJavascript(exec, null);
        } else {
            String dump = "excuteJavascript: javascript:" + exec;
            this.loadUrl("javascript:" + exec);
        }
    }

    /**
     * Strings are wrapped in single quotes, any object or primitive array becomes an array literal
     * via toJsArray, and anything else goes through String.valueOf, so null gives null and 2.5
     * gives 2.5.
     */
    public static String toJsLiteral(Object o) {
        if (o instanceof String) {
            return "'" + o + "'";
        }

        if (o instanceof Object[]) {
            return toJsArray(o);
        }

        if (o instanceof boolean[]) {
            return toJsArray(o);
        }

        if (o instanceof byte[]) {
            return toJsArray(o);
        }

        if (o instanceof char[]) {
            return toJsArray(o);
        }

        if (o instanceof short[]) {
            return toJsArray(o);
        }

        if (o instanceof int[]) {
            return toJsArray(o);
        }

        if (o instanceof long[]) {
            return toJsArray(o);
        }

        if (o instanceof float[]) {
            return toJsArray(o);
        }

        if (o instanceof double[]) {
            return toJsArray(o);
        }
        return String.valueOf(o);
    }

    /**
     * Reads the array reflectively, boxing each element and converting it with toJsLiteral, so
     * nested arrays recurse; an empty array gives [].
     */
    public static String toJsArray(Object o) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < Array.getLength(o); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(toJsLiteral(Array.get(o, i)));
        }
        return builder.append("]").toString();
    }

    /**
     * Only request code 101, the one pickFile starts with, is handled; the URI is null when the
     * pick was canceled or returned no data. Both the single-URI callback and the array callback
     * are answered and then cleared, so each gets one reply. With no result, the array callback
     * gets null rather than an empty array.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = "onActivityResult, requestCode: " + requestCode + " , resultCode: " + resultCode;
        if (requestCode == 101) {
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue((result == null) ? null : new Uri[]{result});
                filePathCallback = null;
            }
        }
    }

    /**
     * Called by the client through CloseListener and passed on to the host listener.
     */
    @Override
    public void onClose() {
        if (this.actionListener != null) {
            this.actionListener.onCloseRequested();
        }
    }

    /**
     * Makes url the start page, against which every isNews flag is computed, records its web level
     * and loads it; nothing happens before attach has created the client.
     */
    public void startLoad(String url) {
        if (this.client == null) {
            return;
        }

        this.startOriginUrl = url;
        this.startUrl = url;
        this.startWebLevel = UrlLevelManager.getInstance().getWebLevel(url);
        String message = "startLoad: " + url + " level: " + this.startWebLevel;
        this.loadUrl(this.startUrl);
    }

    /**
     * Opens an image picker filtered by contentType, but only when the activity is an
     * ActivityResultHost; the answer comes back to this view's onActivityResult under request code
     * 101. activityRef must already be set by attach.
     */
    public static void pickFile(final BridgeWebView webView, String contentType, boolean imageCapture) {
        Activity activity = webView.activityRef.get();
        if (activity == null) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType(contentType);
        if (activity instanceof ActivityResultHost) {
            try {
                ((ActivityResultHost) activity).startActivityForResultWithCallback(i, 101, webView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps handler in a JsHandler that shares handlerRegistry and binds it to the page under
     * interfaceName, so script calls interfaceName.jsbridge(json); a repeated name replaces the
     * stored entry.
     */
    public void addJsInterface(String interfaceName, JsMethodHandler handler) {
        JsHandler jsHandler = new JsHandler(handler, handlerRegistry);
        JsBridgeInterface jsInterface = new JsBridgeInterface(jsHandler, this);
        jsInterfaces.put(interfaceName, jsInterface);
        this.addJavascriptInterface(jsInterface, interfaceName);
    }

    public String getStartOriginUrl() {
        return startOriginUrl;
    }

    public long getStartWebLevel() {
        return startWebLevel;
    }
}
