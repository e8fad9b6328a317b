package app.web.offline;

import android.content.Context;

import com.xb.topnews.webview.offline.OfflineConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.web.cache.ImageCacheManager;

/**
 * Where the web view's intercepted requests are answered from: a page's offline files (its
 * OfflineConfig), else the web cache, else (when asked) the network, whose answer is cached.
 * headerCache gives the stored response headers of a url.
 */
public class OfflineSource {

    public static OfflineSource instance;

    public final Context context;
    public final OfflineConfigManager configManager;
    public final ImageCacheManager.DiskCache headerCache;

    public static synchronized OfflineSource get(Context context) {
        if (instance == null) {
            instance = new OfflineSource(context.getApplicationContext());
        }
        return instance;
    }

    public OfflineSource(Context context) {
        this.context = context;
        this.configManager = new OfflineConfigManager(context, true);
        this.headerCache = ImageCacheManager.getInstance(context).diskCache;
    }

    /**
     * url from the cache, else from the network when fetchIfMissing (the answer is cached for next
     * time); null when neither has it.
     */
    public InputStream fetchStream(String url, Map<String, String> headers, boolean fetchIfMissing) {
        File cached = headerCache.get(url);
        try {
            if (cached != null) {
                return new FileInputStream(cached);
            }
            if (!fetchIfMissing) {
                return null;
            }
            byte[] body = ImageCacheManager.getInstance(context).fetch(url, headers);
            return body != null ? new java.io.ByteArrayInputStream(body) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * url as a resource of the offline page htmlUrl (or the page itself), else from the cache.
     */
    public InputStream openCachedStream(String htmlUrl, String url) {
        OfflineConfig config = configManager.findConfig(htmlUrl);
        if (config != null) {
            OfflineConfig.AssetConfig asset = url != null && url.equals(config.htmlUrl) ? config.html : config.findResourceConfig(url);
            if (asset != null && asset.path != null && new File(asset.path).isFile()) {
                try {
                    return new FileInputStream(asset.path);
                } catch (IOException e) {
                    // fall back to the cache
                }
            }
        }
        return fetchStream(url, null, false);
    }
}
