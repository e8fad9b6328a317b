/*
 * Chrome client for a BridgeWebView host that drives the host's progress bar, reacts to page
 * titles and routes file chooser requests to the host's picker. Progress and title events are also
 * forwarded to a second chrome client stored on the host, but only while the host is not
 * destroyed.
 */
package app.web;

import android.annotation.TargetApi;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;

import app.util.UrlBuilder;
import app.util.Logger;

public class AppWebChromeClient extends WebChromeClient {
    public final BridgeWebView host;

    public AppWebChromeClient(BridgeWebView host) {
        this.host = host;
    }


    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        Logger.message("onProgressChanged:", progress);
        if (BridgeWebView.getProgressBar(host) != null) {
            BridgeWebView.getProgressBar(host).setProgress(progress);
            // A value of 100 hides the bar; any lower value shows it again, so a new load brings
            // the bar back.
            if (progress == 100) {
                BridgeWebView.getProgressBar(host).setVisibility(View.INVISIBLE);
            } else {
                BridgeWebView.getProgressBar(host).setVisibility(View.VISIBLE);
            }
        }
        if (!BridgeWebView.isDestroyed(host) && BridgeWebView.getChromeClient(host) != null) {
            BridgeWebView.getChromeClient(host).onProgressChanged(webView, progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        String url = webView.getUrl();
        // A title that contains the page URL, for example the URL itself, is dropped entirely,
        // with no host action and no forwarding.
        if (url != null && title != null && !title.contains(url)) {
            Logger.message("onReceivedTitle:", url);
            if (!BridgeWebView.isDestroyed(host)) {
                // When the page is the host's error URL, its body is blanked by script and the
                // WebView is hidden.
                if (UrlBuilder.isSameUrl(url, BridgeWebView.getErrorUrl(host))) {
                    webView.loadUrl("javascript:document.body.innerHTML=''");
                    webView.setVisibility(View.GONE);
                }
                if (host.actionListener != null) {
                    host.actionListener.onMessage(title);
                }
            }
            if (!BridgeWebView.isDestroyed(host) && BridgeWebView.getChromeClient(host) != null) {
                BridgeWebView.getChromeClient(host).onReceivedTitle(webView, title);
            }
        }
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.builder("onShowFileChooser, acceptType:").append(Arrays.toString(fileChooserParams.getAcceptTypes())).append(", capture: ").append(fileChooserParams.isCaptureEnabled()).toString();
        // The callback is stored on the host before pickFile, so the picked files can be delivered
        // through it. Returning true tells WebView that the app will invoke the callback.
        BridgeWebView.setFilePathCallback(host, filePathCallback);
        String acceptType;
        // Only the first accept type is used; an empty list falls back to any type.
        if (fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        } else {
            acceptType = "*/*";
        }
        BridgeWebView.pickFile(host, acceptType, fileChooserParams.isCaptureEnabled());
        return true;
    }
}
