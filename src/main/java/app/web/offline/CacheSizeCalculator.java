package app.web.offline;

import android.content.Context;

import java.io.File;

import app.web.cache.ImageCacheManager;

/**
 * Where the offline web pages live ("offlineweb" in the app's cache: the pages bundled in the
 * assets are copied there at start, AppInitThread) and how much the web caches hold.
 */
public class CacheSizeCalculator {

    /**
     * The offline pages directory, created when missing; null when it cannot be made.
     */
    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "offlineweb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * Bytes held by the web page/image cache and the offline pages.
     */
    public static long getCacheSize(Context context) {
        long total = ImageCacheManager.getInstance(context).diskCache.size();
        String path = getCachePath(context);
        if (path != null) {
            total += sizeOf(new File(path));
        }
        return total;
    }

    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
