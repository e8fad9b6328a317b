/*
 * A WebView subclass that loads app web pages, exchanges calls with them through a JavaScript
 * bridge and shares links on their behalf. attach must run first: it registers PageJsBridge under
 * the name "vncommunity" and installs AppWebViewClient. startLoad appends client query parameters
 * and sets cookies when the URL's web level passes the NetUtils.lowByteIsMax check. The send
 * methods call page functions under vnnative for user, menu and post events. Sharing goes through
 * a lazily created ShareHandler that is kept until destroy and is also forwarded activity results.
 */
package com.community.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.User;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.utils.ILinkSources;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.common.util.ContentType;
import app.main.AppJsBridge;
import app.main.AppWebShareHandler;
import app.main.AppWebViewClient;
import app.main.PageJsBridge;
import app.main.WebShareHandler;
import app.prefs.AppPrefs;
import app.remoteconfig.WebPageIntents;
import app.net.http.JsonResponseParser;
import app.share.ShareSession;
import app.share.SharePlatform;
import app.share.ShareDispatcher;
import app.share.ShareHandler;
import app.share.ShareWindow;
import app.sdk.core.tools.util.NetUtils;
import app.web.BridgeWebView;
import app.web.ShareCallbackBridge;
import app.web.WebViewConfig;
import app.web.bridge.JsCallback;
import net.garbemex.UrlLevelManager;

import java.util.HashMap;
import java.util.Map;

public class AppWebView extends BridgeWebView {

    /**
     * Created with this view at construction and registered with the page only when attach runs.
     */
    public AppJsBridge jsInterface = new PageJsBridge(this);
    /**
     * Created on first share and then reused. Whichever of WebShareHandler or AppWebShareHandler
     * is created first serves all later shares until destroy clears it.
     */
    public ShareHandler shareHandler;

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The handler is released after the WebView itself is destroyed and nulled, so a later
        // share would build a fresh one.
        if (shareHandler != null) {
            ((ShareSession) shareHandler).release();
            shareHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // file chooser result
        if (requestCode == 101) {
            // A cancelled result or missing Intent yields null, which is still delivered so the
            // page's pending file request completes.
            Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // Each callback is answered once and then cleared, so a repeated result is ignored.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null != result ? new Uri[]{result} : null);
                filePathCallback = null;
            }
        }
        // Every result, not only request 101, is also passed to the share session so platform
        // share flows can finish.
        if (shareHandler != null) {
            ((ShareSession) shareHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    public WebViewConfig helper = new WebViewConfig();

    @Override
    public void attach(Activity activity, View content, ProgressBar progressBar) {
        // The base attach runs before the bridge and client are installed.
        super.attach(activity, content, progressBar);
        addJsInterface("vncommunity", jsInterface);
        setWebViewClient(new AppWebViewClient(this));
    }

    public OnActionListener onActionListener;

    /**
     * Stores the listener twice: in onActionListener for getActionListener, and in the inherited
     * actionListener field.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.onActionListener = actionListener;
        this.actionListener = this.onActionListener;
    }

    public static abstract class OnActionListener implements ActionListener {

    }

    @Override
    public void startLoad(String url) {
        Parcelable bridgeSource = getSource();
        // Defaults to true. Only a source implementing ILinkSources whose getSources() returns 0
        // skips parameters and cookies.
        boolean chkWebLevel = true;
        if (bridgeSource instanceof ILinkSources) {
            chkWebLevel = ((ILinkSources) bridgeSource).getSources() != 0;
        }

        String tempStartUrl = url;
        // trusted pages get client parameters and cookies
        if (chkWebLevel && NetUtils.lowByteIsMax(UrlLevelManager.getInstance().getWebLevel(tempStartUrl))) {
            Map<String, String> query = new HashMap<>();

            AppConfig.Setting appSetting = AppPrefs.getAppSetting();
            // "pending" is added only when a setting exists and reports pending; otherwise the key
            // is absent.
            if (appSetting != null && appSetting.isPending()) {
                query.put("pending", "1");
            }

            query.put("theme", AppPrefs.isThemeDark() ? "night" : "default");
            // Concatenating with "" turns the numeric ids into strings, because the map holds
            // strings only.
            query.put("user_id", AppPrefs.getUid() + "");
            query.put("jacket_id", AppPrefs.getJacketId() + "");
            query.put("client_os", AppConstants.clientOs);
            query.put("version", "2.7.0");
            query.put("did", AppConstants.did);
            query.put("unique_id", AppPrefs.getUniqueId());
            query.put("flavor", "community");
            query.put("channel", "google");
            query.put("network", NetUtils.getNetworkType(XApplication.instance) + "");
            // Cookies are set for the URL that already carries the appended parameters.
            tempStartUrl = AppUtils.appendQueryParams(tempStartUrl, query);
            AppUtils.setCookies(tempStartUrl);
        }

        // Nothing loads while client is null, though startOriginUrl is still updated below.
        if (client != null) {
            startOriginUrl = tempStartUrl;
            startUrl = tempStartUrl;
            // The level is recomputed for the final URL, which may now include the query
            // parameters.
            startWebLevel = UrlLevelManager.getInstance().getWebLevel(tempStartUrl);
            loadUrl(startUrl);
        }
        // This overwrites the value set above, so startOriginUrl always ends as the caller's URL
        // without appended parameters.
        startOriginUrl = url;
    }

    public void sendUser(User user) {
        // Does nothing while a page is loading or when the current page's level fails the same
        // check startLoad uses. Cookies are refreshed before the user is sent.
        if (isLoading() || !NetUtils.lowByteIsMax(UrlLevelManager.getInstance().getWebLevel(getCurrentUrl())))
            return;
        AppUtils.setCookies(getCurrentUrl());

        // Field names are sent in snake case; for example, a field nickName would be sent as
        // nick_name. A null user is sent as an empty string.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        callJavascript("vnnative.onuser", user != null ? gson.toJsonTree(user).toString() : "");
    }

    public void sendMenuClick(int id) {
        // Events raised while a page is loading are dropped rather than queued.
        if (isLoading()) return;
        callJavascript("vnnative.onmenuclicked", id);
    }

    public void sendPostPublished(FeedsPost post) {
        if (isLoading()) return;

        String json = JsonResponseParser.gson.toJson(post);
        callJavascript("vnnative.onpostpublished", json);
    }

    @Keep
    public static class Menu {
        public String icon;
        public int id;
        public String title;
        public String color;
        public Menu[] children;

        public Menu[] getChildren() {
            return children;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Destinations are matched by each SharePlatform's destName. Facebook and Messenger go through
     * shareToPlatform, while the other named platforms call a WebPageIntents helper and report
     * status 0 when it returns true and 2 otherwise.
     */
    public void shareUrl(String url, String title, String shareTo, JsCallback callback) {
        if (TextUtils.equals(shareTo, SharePlatform.FACEBOOK.destName)) {
            shareToPlatform(SharePlatform.FACEBOOK, url, title, callback);
        } else if (TextUtils.equals(shareTo, SharePlatform.MESSENGER.destName)) {
            shareToPlatform(SharePlatform.MESSENGER, url, title, callback);
        } else if (TextUtils.equals(shareTo, SharePlatform.ZALO.destName)) {
            if (WebPageIntents.shareToZalo(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else if (TextUtils.equals(shareTo, SharePlatform.OTHER.destName)) {
            if (WebPageIntents.shareToOther(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else if (TextUtils.equals(shareTo, SharePlatform.WHATSAPP.destName)) {
            if (WebPageIntents.shareToWhatsApp(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else if (TextUtils.equals(shareTo, SharePlatform.VIBER.destName)) {
            if (WebPageIntents.shareToViber(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else if (TextUtils.equals(shareTo, SharePlatform.KAKAOTALK.destName)) {
            if (WebPageIntents.shareToKakaoTalk(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else if (TextUtils.equals(shareTo, SharePlatform.MESSENGER_SYSTEM.destName)) {
            // Tries the main Messenger helper first and the fallback second, reporting 0 if either
            // succeeds.
            if (WebPageIntents.shareToMessengerSystem(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else if (WebPageIntents.shareToMessengerSystemFallback(getContext(), url, title)) {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 0);
            } else {
                ShareCallbackBridge.reportShareResult(callback, shareTo, 2);
            }
        } else {
            // unknown destination: let the user pick from the share window
            Activity activity = getActivity();
            // With no Activity, the share window is not shown and the callback is never invoked.
            if (activity != null) {
                if (shareHandler == null) {
                    shareHandler = new WebShareHandler(this);
                }
                ShareContent content = new ShareContent(ContentType.LINK, 0L, title, url);
                ShareWindow sw = new ShareWindow(activity);
                ShareCallbackBridge callback1 = new ShareCallbackBridge(activity, this, callback);
                // The window gets the shared handler together with a fresh ShareCallbackBridge
                // that wraps the page's callback for this share.
                sw.bind(shareHandler, callback1);
                sw.show(content);
            }
        }
    }

    public final void shareToPlatform(SharePlatform platform, String url, String title, JsCallback callback) {
        Activity activity = getActivity();
        // Returns without reporting to the callback when no Activity is available.
        if (activity == null) return;

        if (shareHandler == null) {
            shareHandler = new AppWebShareHandler(this);
        }
        ShareCallbackBridge callback1 = new ShareCallbackBridge(activity, this, callback);
        ((ShareSession) shareHandler).shareListener = callback1;
        // The content is a LINK with id 0L, holding the page-supplied title and URL.
        ShareContent content = new ShareContent(ContentType.LINK, 0L, title, url);
        ShareDispatcher sd = new ShareDispatcher(activity, shareHandler);
        sd.share(platform, content);
    }
    // ---- accessors for the page bridges (app.main.PageJsBridge, AppWebViewClient) ----

    public static WebViewConfig getHelper(AppWebView webView) {
        // Static accessors let the bridge classes read these fields from a given view instance.
        return webView.helper;
    }

    /**
     * The screen's listener (set by setOnActionListener), as the bridges read it.
     */
    public static OnActionListener getActionListener(AppWebView webView) {
        return webView.onActionListener;
    }
}
