/*
 * Installed by BridgeWebView as its actual WebViewClient, this class passes each event on to the
 * client stored by setWebViewClient while the view is not destroyed, then updates the view's load
 * state and tells its ActionListener. onPageStarted resets currentUrl, errorUrl, pageCommitted and
 * loading and shows the progress bar, and onPageCommitVisible and onPageFinished mark the page as
 * shown and done. The two error callbacks record errorUrl, show the placeholder, and blank and
 * hide the page. shouldOverrideUrlLoading asks the stored client and the listener first, then
 * handles market links, then defers to AppWebViewClient.
 */
package app.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.util.UrlBuilder;

import java.util.regex.Pattern;

public class ForwardingWebViewClient extends AppWebViewClient {

    /**
     * Held strongly, while the view holds this client in its client field.
     */
    public final BridgeWebView webView;

    public ForwardingWebViewClient(BridgeWebView webView, Context context, AppWebViewClient.CloseListener closeListener) {
        super(context, closeListener);
        this.webView = webView;
    }

    /**
     * Every forward checks destroyed and the stored client, so nothing reaches the host's client
     * after destroy, which sets destroyed and nulls that client.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        String message = "onLoadResource: " + url;
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            BridgeWebView.getWebViewClient(this.webView).onLoadResource(view, url);
        }
    }

    /**
     * Reports the first visible content of a load. pageCommitted is reset in onPageStarted and may
     * already be set by BridgeWebView.invalidate, in which case the listener is not called again.
     * The forward needs M, where WebViewClient gained this method.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BridgeWebView.getWebViewClient(this.webView).onPageCommitVisible(view, url);
            }
        }
        if (!BridgeWebView.isDestroyed(this.webView)) {
            boolean isNews = UrlBuilder.isSameUrl(url, BridgeWebView.getStartUrl(this.webView));
            if (!BridgeWebView.isPageCommitted(this.webView)) {
                BridgeWebView.ActionListener fid = this.webView.actionListener;
                if (fid != null) {
                    fid.onCommitVisible(isNews);
                }
            }
            BridgeWebView.setPageCommitted(this.webView, true);
        }
        String message = "onPageCommitVisible: " + url;
    }

    /**
     * Ends the load: loading becomes false so notify calls run again, the listener hears
     * onLoadFinished, and the progress bar hides.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String message = "onPageFinished:" + url;
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            BridgeWebView.getWebViewClient(this.webView).onPageFinished(view, url);
        }
        if (!BridgeWebView.isDestroyed(this.webView)) {
            BridgeWebView.setLoading(this.webView, false);
            boolean isNews = UrlBuilder.isSameUrl(url, BridgeWebView.getStartUrl(this.webView));
            BridgeWebView.ActionListener fid = this.webView.actionListener;
            if (fid != null) {
                fid.onLoadFinished(isNews);
            }
            // Once a load of the start page finishes, loads taken over by AppWebViewClient stop
            // reporting onRedirectBlocked while the flag stays set.
            if (isNews) {
                BridgeWebView.setRedirectBlocked(this.webView, true);
            }

            StringBuilder buf = new StringBuilder("isCurrentNews: ");
            buf.append(isNews);
            buf.append(" , ");
            buf.append("mDarkTheme: ");
            buf.append(BridgeWebView.isDarkTheme(this.webView));
            buf.append(" , ");
            buf.append("isLoading: ");
            buf.append(this.webView.isLoading());


            if (BridgeWebView.getProgressBar(this.webView) != null) {
                BridgeWebView.getProgressBar(this.webView).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resets per-load state before the listener hears of it: currentUrl becomes url, errorUrl is
     * cleared, the placeholder hides, and the progress bar and page show. pageCommitted becomes
     * false so the next commit is reported, and loading becomes true so notify calls are dropped.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        String message = "onPageStarted: " + url;
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            BridgeWebView.getWebViewClient(this.webView).onPageStarted(view, url, favicon);
        }
        if (!BridgeWebView.isDestroyed(this.webView)) {
            BridgeWebView.setCurrentUrl(this.webView, url);
            BridgeWebView.setErrorUrl(this.webView, null);
            if (BridgeWebView.getPlaceholderView(this.webView) != null) {
                BridgeWebView.getPlaceholderView(this.webView).setVisibility(View.GONE);
            }
            if (BridgeWebView.getProgressBar(this.webView) != null) {
                BridgeWebView.getProgressBar(this.webView).setVisibility(View.VISIBLE);
            }
            view.setVisibility(View.VISIBLE);
            BridgeWebView.setPageCommitted(this.webView, false);
            BridgeWebView.setLoading(this.webView, true);
            boolean isNews = UrlBuilder.isSameUrl(url, BridgeWebView.getStartUrl(this.webView));
            BridgeWebView.ActionListener fid = this.webView.actionListener;
            if (fid != null) {
                fid.onLoadStarted(isNews);
            }
        }
    }

    /**
     * Unlike the request-based overload, any non-null failingUrl counts as the page failing, with
     * no check against currentUrl.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            BridgeWebView.getWebViewClient(this.webView).onReceivedError(view, errorCode, description, failingUrl);
        }
        if ((!BridgeWebView.isDestroyed(this.webView)) && failingUrl != null) {
            if (this.webView.actionListener != null) {
                boolean isNews = UrlBuilder.isSameUrl(failingUrl, BridgeWebView.getStartUrl(this.webView));
                this.webView.actionListener.onReceiveError(isNews, errorCode, description, failingUrl);
            }
            // With errorUrl set, invalidate no longer treats the page as committed until the next
            // onPageStarted clears it.
            BridgeWebView.setErrorUrl(this.webView, failingUrl);
            if (BridgeWebView.getPlaceholderView(this.webView) != null) {
                BridgeWebView.getPlaceholderView(this.webView).setVisibility(View.VISIBLE);
            }
            if (BridgeWebView.getProgressBar(this.webView) != null) {
                BridgeWebView.getProgressBar(this.webView).setVisibility(View.GONE);
            }
            // Clear the failed page and hide the web view behind the placeholder
            view.loadUrl("javascript:document.body.innerHTML=''");
            view.setVisibility(View.GONE);
        }
    }

    /**
     * HTTP errors are only forwarded; the view's state, placeholder and progress bar are left
     * alone.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BridgeWebView.getWebViewClient(this.webView).onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    /**
     * A non-null response from the stored client wins; otherwise AppWebViewClient decides.
     */
    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            WebResourceResponse response = BridgeWebView.getWebViewClient(this.webView).shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    private static final Pattern PATTERN_MARKET = Pattern.compile("^market://details?\\S+$");

    /**
     * Decision order is the stored client, then the host listener, then market links, then
     * AppWebViewClient; a true from either of the first two ends it. A market link is opened in
     * the store app through the activity when there is one, failures to start it are printed, the
     * host is asked to close, and the load is cancelled.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            if (BridgeWebView.getWebViewClient(this.webView).shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        if (this.webView.actionListener != null) {
            if (this.webView.actionListener.shouldOverrideUrl(view, url)) {
                return true;
            }
        }
        // Market links are opened in the Play Store app
        if (PATTERN_MARKET.matcher(url).find()) {
            Activity activity = null;
            if (BridgeWebView.getActivityRef(this.webView) != null) {
                activity = BridgeWebView.getActivityRef(this.webView).get();
            }
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (!TextUtils.isEmpty("com.android.vending")) {
                    intent.setPackage("com.android.vending");
                }
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.webView.actionListener != null) {
                this.webView.actionListener.onCloseRequested();
            }
            return true;
        }

        // rst is AppWebViewClient's decision; when it takes over a load before the start page has
        // finished, the host hears onRedirectBlocked.
        boolean rst = super.shouldOverrideUrlLoading(view, url);
        if (rst && !BridgeWebView.isRedirectBlocked(this.webView)) {
            if (this.webView.actionListener != null) {
                this.webView.actionListener.onRedirectBlocked();
            }
        }
        // Non-http(s) URLs are cancelled whatever rst says, so a custom-scheme link returns true
        // even when rst is false; network URLs follow rst.
        if (!URLUtil.isNetworkUrl(url)) {
            return true;
        }
        return rst;
    }

    /**
     * String-based variant, with the same order as the request-based one.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            WebResourceResponse response = BridgeWebView.getWebViewClient(this.webView).shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Only a failure of the URL now loading (currentUrl) changes the view, so a failing
     * subresource with another URL is forwarded but leaves the page shown. A matching failure has
     * the same effect as in the legacy overload: errorUrl is set, the placeholder shows, the
     * progress bar hides, and the page is blanked and hidden.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        StringBuilder buf = new StringBuilder("onReceivedError:");
        buf.append(error.getErrorCode());
        buf.append(" description:");
        buf.append(error.getDescription());

        if ((!BridgeWebView.isDestroyed(this.webView)) && BridgeWebView.getWebViewClient(this.webView) != null) {
            BridgeWebView.getWebViewClient(this.webView).onReceivedError(view, request, error);
        }
        String failingUrl = request.getUrl().toString();
        if ((!BridgeWebView.isDestroyed(this.webView)) && UrlBuilder.isSameUrl(failingUrl, BridgeWebView.getCurrentUrlOf(this.webView))) {
            boolean isNews = UrlBuilder.isSameUrl(failingUrl, BridgeWebView.getStartUrl(this.webView));
            BridgeWebView.ActionListener fid = this.webView.actionListener;
            if (fid != null) {
                fid.onReceiveError(isNews, error.getErrorCode(), error.getDescription().toString(), failingUrl);
            }
            BridgeWebView.setErrorUrl(this.webView, failingUrl);
            if (BridgeWebView.getPlaceholderView(this.webView) != null) {
                BridgeWebView.getPlaceholderView(this.webView).setVisibility(View.VISIBLE);
            }
            if (BridgeWebView.getProgressBar(this.webView) != null) {
                BridgeWebView.getProgressBar(this.webView).setVisibility(View.GONE);
            }
            view.loadUrl("javascript:document.body.innerHTML=''");
            view.setVisibility(View.GONE);
        }
    }
}
