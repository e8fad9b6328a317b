/*
 * Decides where link navigations in an AppWebView go. When the page has turned on linkNewWindow
 * through pageConfig, any http or https URL that isSameUrl judges different from the current one
 * is passed to AppUtils.openLink. Returning true then cancels the in-view load. Other schemes and
 * same-URL loads go to default handling.
 */
package app.main;

import android.app.Activity;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.community.app.views.AppWebView;

import app.bootstrap.AppUtils;
import app.util.UrlBuilder;
import app.web.WebViewConfig;

public class AppWebViewClient extends WebViewClient {

    public final AppWebView webView;

    public AppWebViewClient(AppWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            WebViewConfig config = AppWebView.getHelper(webView);
            if (config.linkNewWindow) {
                String currentUrl = view.getUrl();
                if (!UrlBuilder.isSameUrl(currentUrl, url)) {
                    AppUtils.openLink((Activity) null, (String) null, url, false);
                    return true;
                }
            }
        }

        // The default implementation returns false, so the web view loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
