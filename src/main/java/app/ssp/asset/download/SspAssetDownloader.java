/*
 * Resolves the single asset URL of an SSP advert and makes sure that asset is in the local file
 * cache, merging concurrent requests for the same URL. downloadSspAdvert registers callbacks in
 * pendingCallbacks under the URL, then serves a cached file at once or starts an HTTP GET. That
 * request's AssetDownloadCallback reports back through notifyDownloadSuccess or
 * notifyDownloadError. Both outcome paths call each registered callback and then drop the URL's
 * entry, so a later request begins again with a cache lookup.
 */
package app.ssp.asset.download;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.InterstitialAdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashGifAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;
import com.xb.topnews.analytics.event.AnalyticsSspAssetLoad;
import com.zhy.http.okhttp.request.RequestCall;

import app.cache.AssetFileCache;
import app.util.Logger;
import app.ArrayUtils;
import app.util2.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SspAssetDownloader {
    public static final String TAG = "b";
    public static SspAssetDownloader instance;
    /**
     * Maps an asset URL to the callbacks waiting for it. A key being present marks the URL as in
     * progress, and its value can be null when the first request passed no callback.
     */
    public Map<String, List<DownloadCallback>> pendingCallbacks = new HashMap();

    public interface DownloadCallback {
        void onError(String url);

        void onSuccess(String url, String filePath);
    }

    public static String getTag() {
        return TAG;
    }

    public static SspAssetDownloader getInstance() {
        if (null == instance) {
            instance = new SspAssetDownloader();
        }
        return instance;
    }

    /**
     * An invalid URL is logged and the callback is never called. A URL already pending gets the
     * callback appended. Any other URL is registered, then served from cache, fetched over the
     * network, or failed.
     */
    public void downloadSspAdvert(Context context, SspAdvert sspAdvert, DownloadCallback callback) {
        List<DownloadCallback> callbacks;
        String urlString = getAssetUrl(sspAdvert);
        // URLUtil.isValidUrl also accepts non-network schemes, so such a URL passes here and
        // reaches the notifyDownloadError branch below.
        if (urlString == null || !URLUtil.isValidUrl(urlString)) {
            Logger.concat("downloadSspAdvert, urlString is invalid: ", urlString);
        } else if (this.pendingCallbacks.containsKey(urlString)) {
            if (null != callback) {
                callbacks = this.pendingCallbacks.get(urlString);
                // The entry may hold null because the first caller passed no callback, so a list
                // is created here and stored by the put below.
                if (null == callbacks) {
                    callbacks = new CopyOnWriteArrayList<>();
                }
                // The same callback object registered twice is notified once.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
                this.pendingCallbacks.put(urlString, callbacks);
            }
            Logger.message("downloadSspAdvert, already downloading, add to callbacks, callbacks: ").append(this.pendingCallbacks.get(urlString)).toString();
        } else {
            callbacks = null;
            if (null != callback) {
                callbacks = new CopyOnWriteArrayList<>();
                callbacks.add(callback);
            }
            // Registering the URL before any work starts is what sends a second call into the
            // pending branch instead of a second download.
            this.pendingCallbacks.put(urlString, callbacks);
            String startMessage = "downloadSspAdvert, start download, callbacks: " + callbacks;
            AssetFileCache fileCache = AssetFileCache.getInstance(context);
            File cachedFile = fileCache.getCachedFile(urlString);
            // A cache hit finishes synchronously: the callbacks fire and the entry is removed
            // before this method returns.
            if (null != cachedFile) {
                String downloadedMessage = "downloadAsset, already downloaded: " + urlString;
                onDownloadSuccess(urlString, cachedFile.getAbsolutePath());
            } else if (URLUtil.isNetworkUrl(urlString)) {
                // The temporary name is the cache file name plus .tmp, so a name X becomes X.tmp;
                // AssetDownloadCallback deletes this file on error.
                String tempName = AssetFileCache.toCacheFileName(urlString) + ".tmp";
                com.zhy.http.okhttp.builder.GetBuilder builder = new com.zhy.http.okhttp.builder.GetBuilder();
                builder.url = urlString;
                RequestCall call = builder.build();
                long beginTime = System.currentTimeMillis();
                AnalyticsSspAssetLoad.ResultInfo resultInfo = new AnalyticsSspAssetLoad.ResultInfo();
                resultInfo.url = urlString;
                resultInfo.network = AppUtils.getNetworkType(context);
                // The URL stays pending until AssetDownloadCallback calls notifyDownloadSuccess or
                // notifyDownloadError.
                call.execute(new AssetDownloadCallback(this, fileCache.getCacheDir(), tempName, urlString,
                        fileCache, tempName, resultInfo, beginTime, sspAdvert));
            } else {
                Logger.concat("invalid url: ", urlString);
                notifyDownloadError(this, urlString);
            }
        }
    }

    /**
     * Detaches one callback from a pending URL without stopping the download, so the other
     * callbacks still fire. Nothing happens when the URL is invalid, is not pending, or maps to a
     * null list.
     */
    public void removeCallback(SspAdvert sspAdverts, DownloadCallback callback) {
        String assetUrl = getAssetUrl(sspAdverts);
        if (assetUrl != null && URLUtil.isValidUrl(assetUrl)) {
            if (this.pendingCallbacks.containsKey(assetUrl)) {
                List<DownloadCallback> callbacks = this.pendingCallbacks.get(assetUrl);
                if (null != callbacks) {
                    boolean remove = callbacks.remove(callback);
                    Logger.message("removeCallback, ").append(remove ? "success" : "failed").toString();
                }
            }
        }
    }

    /**
     * Picks the asset URL by the concrete AdObject type: the first image for image ads, otherwise
     * the gif, video or VAST video URL. Returns null for a null advert, a missing or structurally
     * invalid object, a type not listed here, or an empty URL in the branches that check for one.
     */
    public static String getAssetUrl(SspAdvert sspAdverts) {
        if (null == sspAdverts) {
            return null;
        }
        AdObject adObject = sspAdverts.getAdObject();
        if (null == adObject || !adObject.isStructAvalid()) {
            return null;
        }
        String assetUrl = null;
        if (adObject instanceof SplashImgAdObject) {
            AdAsset.Images images = ((SplashImgAdObject) adObject).getImages();
            assetUrl = images.getImages()[0].getUrl();
        } else if (adObject instanceof SplashGifAdObject) {
            assetUrl = ((SplashGifAdObject) adObject).getGif().getUrl();
        } else if (adObject instanceof SplashVideoAdObject) {
            assetUrl = ((SplashVideoAdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof FlowVideoAdObject) {
            assetUrl = ((FlowVideoAdObject) adObject).getVideo().getUrl();
        } else if (adObject instanceof FlowGifAdObject) {
            assetUrl = ((FlowGifAdObject) adObject).getGif().getUrl();
        } else if (adObject instanceof FlowImgBAdObject) {
            AdAsset.Image image;
            AdAsset.Images images2 = ((FlowImgBAdObject) adObject).getImages();
            // A null or empty image array leaves assetUrl null instead of indexing into it.
            if (images2 == null || ArrayUtils.isEmpty(images2.getImages())) {
                image = null;
            } else {
                image = images2.getImages()[0];
            }
            if (image != null) {
                assetUrl = image.getUrl();
            }
        } else if (adObject instanceof FlowVastVideoAdObject) {
            FlowVastVideoAdObject vastVideoAdObject = (FlowVastVideoAdObject) adObject;
            if (!TextUtils.isEmpty(vastVideoAdObject.getVastVideoUrl())) {
                assetUrl = vastVideoAdObject.getVastVideoUrl();
            }
        } else if (adObject instanceof RewardedVideoAdObject) {
            RewardedVideoAdObject videoAdObject = (RewardedVideoAdObject) adObject;
            if (!TextUtils.isEmpty(videoAdObject.getVideo().getUrl())) {
                assetUrl = videoAdObject.getVideo().getUrl();
            }
        } else if (adObject instanceof InterstitialAdObject) {
            InterstitialAdObject videoAdObject = (InterstitialAdObject) adObject;
            // An interstitial with no video, or with an empty video URL, yields null.
            if (videoAdObject.getVideo() != null && !TextUtils.isEmpty(videoAdObject.getVideo().getUrl())) {
                assetUrl = videoAdObject.getVideo().getUrl();
            }
        }

        return assetUrl;
    }

    /**
     * Calls onSuccess on each callback registered for the URL, then removes the entry; a null list
     * only removes the entry.
     */
    public final void onDownloadSuccess(String urlString, String filePath) {
        List<DownloadCallback> callbacks = this.pendingCallbacks.get(urlString);
        if (null != callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onSuccess(urlString, filePath);
            }
        }
        Logger.join("onDownloadSuccess, callbacks: ", callbacks);
        // Removing the entry lets a later downloadSspAdvert call for this URL check the cache
        // again instead of joining a finished download.
        this.pendingCallbacks.remove(urlString);
    }

    public static void notifyDownloadSuccess(SspAssetDownloader loader, String url, String absoluteFilePath) {
        loader.onDownloadSuccess(url, absoluteFilePath);
    }

    /**
     * The failure counterpart of onDownloadSuccess: each registered callback gets onError, then
     * the URL's entry is removed so a retry starts over.
     */
    public static void notifyDownloadError(SspAssetDownloader loader, String url) {
        List<DownloadCallback> callbacks = loader.pendingCallbacks.get(url);
        if (null != callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onError(url);
            }
        }
        Logger.join("onDownloadError, callbacks: ", callbacks);
        loader.pendingCallbacks.remove(url);
    }
}
