package app.cache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files of ad assets (splash images, gifs, videos) kept in the app's cache directory under a name
 * made from their url. Downloads land under a temporary name and are moved in by saveToCache.
 */
public class AssetFileCache {
    public static final String DIR_NAME = "ad_assets";

    public static AssetFileCache instance;

    public final File cacheDir;

    public AssetFileCache(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized AssetFileCache getInstance(Context context) {
        if (instance == null) {
            instance = new AssetFileCache(context);
        }
        return instance;
    }

    /**
     * The MD5 hex of the url (or "" for null); an asset's https and http urls name one file (the
     * VAST splash looks its video up under the http form).
     */
    public static String toCacheFileName(String url) {
        if (url == null) {
            return "";
        }
        url = url.replaceFirst("^https:", "http:");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public String getCacheDir() {
        return cacheDir.getAbsolutePath();
    }

    /**
     * The cached file of the url, or null when it is not cached.
     */
    public File getCachedFile(String url) {
        if (url == null) {
            return null;
        }
        File file = new File(cacheDir, toCacheFileName(url));
        return file.isFile() && file.length() > 0 ? file : null;
    }

    public File getFile(String url) {
        return getCachedFile(url);
    }

    /**
     * Moves the downloaded file in as the url's file; null when that fails.
     */
    public File saveToCache(String url, File downloaded) {
        if (url == null || downloaded == null || !downloaded.exists()) {
            return null;
        }
        File target = new File(cacheDir, toCacheFileName(url));
        if (target.exists()) {
            target.delete();
        }
        return downloaded.renameTo(target) ? target : null;
    }

    public void evict(String url) {
        File file = getCachedFile(url);
        if (file != null) {
            file.delete();
        }
    }
}
