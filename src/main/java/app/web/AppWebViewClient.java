package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.util2.AppUtils;
import app.link.DeepLinkRouter;
import app.util.UrlBuilder;
import app.web.cache.ImageCacheManager;
import net.garbemex.UrlLevelManager;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class AppWebViewClient extends WebViewClient {
    public static final String TAG = "a";
    /**
     * Weak, so this client does not keep the context alive.
     */
    public WeakReference<Context> contextRef;
    /**
     * Passed unchanged to AppUtils.interceptOfflineRequest.
     */
    public boolean cacheEnabled = true;
    /**
     * lastUrl and cacheTime let shouldInterceptRequest intercept a matching URL without a disk
     * cache lookup, provided AppUtils.lowByteIsMax accepts cacheTime.
     */
    public String lastUrl;
    public long cacheTime;
    public String pageStartUrl;

    public CloseListener closeListener;
    public Parcelable savedState;

    public interface CloseListener {
        public void onClose();
    }

    public AppWebViewClient(Context context, CloseListener closeListener) {
        contextRef = new WeakReference<>(context);
        this.closeListener = closeListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.message("onPageStarted:", url);
        // Stays null until the first page starts, and no request is intercepted before then.
        this.pageStartUrl = url;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (contextRef.get() == null) {
            return super.shouldInterceptRequest(view, url);
        }
        Logger.builder("shouldInterceptRequest: ", url, ", pageStartUrl: ").append(pageStartUrl).toString();
        boolean enableCacheIntercept;
        if (pageStartUrl == null) {
            enableCacheIntercept = false;
        } else {
            String normalizedUrl = UrlBuilder.normalize(url);
            // This is the fast path: the normalized request URL matches lastUrl. Otherwise,
            // interception depends on the image disk cache holding an entry for the raw,
            // unnormalized URL.
            boolean isSameUrl = UrlBuilder.isSameUrl(lastUrl, normalizedUrl);
            boolean lowByteMax = isSameUrl && AppUtils.lowByteIsMax(cacheTime);
            if (isSameUrl && lowByteMax) {
                enableCacheIntercept = true;
            } else {
                enableCacheIntercept = false;
                Context context = contextRef.get();
                if (context != null) {
                    ImageCacheManager imageCacheManager = ImageCacheManager.getInstance(context);
                    enableCacheIntercept = imageCacheManager.diskCache.get(url) != null;
                    Logger.message("isEnableCacheIntercept, hasCache: ", enableCacheIntercept);
                }
            }
        }
        if (enableCacheIntercept) {
            WebResourceResponse response = AppUtils.interceptOfflineRequest(view.getContext(), url, pageStartUrl, new HashMap<>(), cacheEnabled);
            // A null offline response falls back to the normal network request.
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Context context = contextRef.get();
        if (context == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        String nowUrl = webView.getUrl();
        long webLevel = UrlLevelManager.getInstance().getWebLevel(nowUrl);
        // A URL not allowed at the current page's level is consumed by returning true, so it is
        // neither loaded nor passed to another app.
        boolean urlAllowed = UrlLevelManager.getInstance().isUrlAllowed(webLevel, url);
        String log = String.format("%s, loading: %s, webLevel: %s, permission: %s", nowUrl, url, webLevel, urlAllowed);
        if (!urlAllowed) {
            return true;
        }
        boolean handled = false;
        DeepLinkRouter.RouteRequest routeRequest = new DeepLinkRouter.RouteRequest(url);
        // The deep link router gets first claim. The close URL then calls closeListener and is
        // consumed even when no listener is set.
        if (!DeepLinkRouter.instance.handleUrl(context, routeRequest)) {
            if (url.startsWith("vntopnewslocal://webview/close")) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                handled = true;
            }
        } else {
            handled = true;
        }
        if (handled) {
            return true;
        }
        // Network URLs such as http and https stay in the WebView.
        boolean isUrl = URLUtil.isNetworkUrl(url);
        if (isUrl) {
            return false;
        }
        handled = false;
        boolean startsWithIntent = url.startsWith("intent://");
        if (startsWithIntent) {
            Logger.message("shouldOverrideIntentUrl: ", url);
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                // With BROWSABLE added and the component and selector cleared, the page cannot aim
                // the intent at a specific component; only activities that accept browsable
                // intents can receive it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setSelector(null);
                }
                List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
                // If an activity matches, the intent is started. If none does, the
                // browser_fallback_url extra, when present, is loaded in the WebView if it is a
                // network URL, or opened with ACTION_VIEW otherwise.
                if (resolves.size() > 0) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.startActivityIfNeeded(intent, -1);
                    } else {
                        context.startActivity(intent);
                    }
                    handled = true;
                } else if (!TextUtils.isEmpty(fallbackUrl)) {
                    log = "resolve intent fallback_url: " + fallbackUrl;
                    if (URLUtil.isNetworkUrl(fallbackUrl)) {
                        webView.loadUrl(fallbackUrl);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            activity.startActivityIfNeeded(intent, -1);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                    handled = true;
                }
            } catch (Exception e) {
                // the intent url is left unhandled
            }
        }
        if (handled) {
            return true;
        }
        String communityScheme = "vncommunity://";
        if (!url.startsWith(communityScheme)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (Exception e) {
                // no activity can open the url
            }
        }
        return false;
    }
}
