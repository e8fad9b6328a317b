/*
 * Keeps files in a size-bounded "video" cache directory, keyed by a hash of a caller-supplied
 * string, and evicts the least recently used files when the total grows too large. getInstance
 * creates one shared instance. Its constructor picks the internal cache directory, or the external
 * one when that is null, and creates the folder. Reads refresh a file's modification time, so
 * trimCache, which runs after each successful put, treats modification time as last use.
 */
package app.remoteconfig;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import app.util2.AppUtils;
import sdk.util.HashUtils;

public class FileCache {

    public static final String TAG = "A";

    /**
     * Static, but written by the constructor.
     */
    public static String cacheDirPath;
    /**
     * Limit in bytes: 20 * 1024 * 1024 = 20,971,520.
     */
    public static long maxCacheSize = 20 * 1024 * 1024;

    public static FileCache instance;

    public static synchronized FileCache getInstance(Context context) {
        if (instance == null) {
            instance = new FileCache(context);
        }
        return instance;
    }

    public FileCache(Context context) {
        if (context.getCacheDir() != null) {
            cacheDirPath = context.getCacheDir() + File.separator + "video";
        } else {
            cacheDirPath = context.getExternalCacheDir() + File.separator + "video";
        }
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public File getCachedFile(String key) {
        String fileName = hashKey(key);
        String path = cacheDirPath + File.separator + fileName;
        File file = new File(path);
        if (file.exists()) {
            touch(file);
            return file;
        } else {
            return null;
        }
    }

    /**
     * Moves source into the cache under the hashed key, replacing any existing entry. If the
     * rename fails, for example across file systems, null is returned and source stays where it
     * was.
     */
    public File putFile(String key, File source) {
        String fileName = hashKey(key);
        String path = cacheDirPath + File.separator + fileName;
        File file = new File(path);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        if (source.renameTo(file)) {
            trimCache();
            return file;
        }
        return null;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    /**
     * A key's file name joins the hex form of String.hashCode with HashUtils.hash of the same key.
     */
    public static String hashKey(String key) {
        return Integer.toHexString(key.hashCode()) + HashUtils.hash(key);
    }

    public final synchronized void touch(File file) {
        //noinspection ResultOfMethodCallIgnored
        file.setLastModified(System.currentTimeMillis());
    }

    public synchronized void trimCache() {
        File dir = new File(cacheDirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }
        String sizeMsg = "dirSize: " + AppUtils.formatFileSize(dirSize);
        if (dirSize > maxCacheSize) {
            String freeMsg = "dirSize large then " + AppUtils.formatFileSize(maxCacheSize) + ", free cache";
            int length = files.length;
            // Removes 40% of the files plus one, rounded down. With 10 files, (int)(4.0 + 1) = 5
            // of the oldest are deleted; with 1 file, (int)(0.4 + 1) = 1. The result never exceeds
            // the file count.
            int removeFactor = (int) ((0.4 * length) + 1);

            // oldest files first
            Arrays.sort(files, new LastModifiedComparator());
            for (int i = 0; i < removeFactor; i++) {
                //noinspection ResultOfMethodCallIgnored
                files[i].delete();
            }
        }
    }

    /**
     * Orders files by ascending modification time, so index 0 is the oldest.
     */
    private static class LastModifiedComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            File lf = (File) lhs;
            File rf = (File) rhs;
            return lf.lastModified() > rf.lastModified() ? 1
                    : lf.lastModified() == rf.lastModified() ? 0 : -1;
        }
    }

}
