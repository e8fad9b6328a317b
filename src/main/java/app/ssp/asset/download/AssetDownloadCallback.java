/*
 * Receives the outcome of one asset file download that SspAssetDownloader started. The superclass
 * writes the body to a file named after the temporary name in the cache directory. On success that
 * file is handed to AssetFileCache.saveToCache; on error the temporary file is deleted. In either
 * case the downloader notifies the callbacks pending for the URL, and an AnalyticsSspAssetLoad
 * event with the success flag and elapsed milliseconds is submitted.
 */
package app.ssp.asset.download;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAssetLoad;
import com.zhy.http.okhttp.callback.FileCallBack;

import analytics.upload.AnalyticsManager;
import app.cache.AssetFileCache;

import java.io.File;

import okhttp3.Call;

public class AssetDownloadCallback extends FileCallBack {
    public final String url;
    public final AssetFileCache fileCache;
    public final String tempName;
    public final AnalyticsSspAssetLoad.ResultInfo resultInfo;
    /**
     * The wall-clock start in milliseconds, subtracted from the finish time to give usedMs; for
     * example, a start of 1000 and a finish of 1750 give 750.
     */
    public final long startTime;
    public final SspAdvert advert;
    public final SspAssetDownloader cache;

    public AssetDownloadCallback(SspAssetDownloader cache, String cacheDir, String tmpFileName, String url,
                          AssetFileCache fileCache, String tempName, AnalyticsSspAssetLoad.ResultInfo resultInfo,
                          long startTime, SspAdvert advert) {
        super(cacheDir, tmpFileName);
        this.cache = cache;
        this.url = url;
        this.fileCache = fileCache;
        this.tempName = tempName;
        this.resultInfo = resultInfo;
        this.startTime = startTime;
        this.advert = advert;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        String message = "downloadAsset, onError: " + this.url + ", " + e.getMessage();

        // SspAssetDownloader passes this same name and the same cache directory to the superclass,
        // so this path points at the partly written download.
        File file = new File(fileCache.getCacheDir() + File.separator + this.tempName);
        if (file.exists()) {
            file.delete();
        }
        SspAssetDownloader.notifyDownloadError(this.cache, this.url);
        resultInfo.success = false;
        this.resultInfo.usedMs = System.currentTimeMillis() - this.startTime;
        AnalyticsManager.submitLog(new AnalyticsSspAssetLoad(new AnalyticsSspAd.OrderInfo(this.advert), this.resultInfo));
    }

    @Override
    public void onResponse(File file, int id) {
        SspAssetDownloader.getTag();
        String message = "downloadAsset, onResponse: " + this.url;
        // A null result from saveToCache counts as a failure: the pending callbacks get onError
        // and success is recorded as false.
        File cachedFile = this.fileCache.saveToCache(this.url, file);
        if (null != cachedFile) {
            SspAssetDownloader.notifyDownloadSuccess(this.cache, this.url, cachedFile.getAbsolutePath());
        } else {
            SspAssetDownloader.notifyDownloadError(this.cache, this.url);
        }
        this.resultInfo.success = null != cachedFile;
        this.resultInfo.usedMs = System.currentTimeMillis() - this.startTime;
        AnalyticsManager.submitLog(new AnalyticsSspAssetLoad(new AnalyticsSspAd.OrderInfo(this.advert), this.resultInfo));
    }

    @Override
    public void inProgress(float progress, long total, int id) {
    }
}
