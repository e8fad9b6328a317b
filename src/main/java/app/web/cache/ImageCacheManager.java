/*
 * Keeps downloaded web resources on disk keyed by url. fetch answers from the DiskCache when a
 * file for the url exists, otherwise downloads through HttpFetcher and stores the body together
 * with its response headers. load and prefetch run fetch on a shared pool of two threads and
 * report to a Callback; prefetch also scans the downloaded html for image, style and script links
 * and fetches each one. DiskCache writes each body through a temporary file and a rename, and trim
 * deletes the oldest files until the directory fits MAX_CACHE_BYTES. getInstance keeps one shared
 * instance built from the application context.
 */
package app.web.cache;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.http.JsonResponseParser;
import app.web.offline.HttpFetcher;

/**
 * Disk cache of web pages and their images, filled ahead of time (prefetch pages of the remote
 * config, the pages of pushed news) so the web view can load them from disk. Entries are keyed by
 * url and keep the response headers beside the body.
 */
public class ImageCacheManager {

    /**
     * Entries beyond this total size are dropped by trim, oldest first.
     */
    public static final long MAX_CACHE_BYTES = 50L * 1024 * 1024;

    /**
     * Filled by getInstance with the application context, so the shared instance holds no
     * activity.
     */
    public static ImageCacheManager instance;

    public final Context context;
    public final DiskCache diskCache;
    /**
     * Background loads, prefetches and trims queue here, and at most two of them run at once.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public ImageCacheManager(Context context) {
        this.context = context;
        this.diskCache = new DiskCache(new File(context.getCacheDir(), "webimagecache"));
    }

    /**
     * Downloads url into the cache in the background (a cached url is not downloaded again).
     */
    public void load(final String url, final Map<String, String> headers, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Success means a body came back; a url already cached counts as success without
                // any request.
                boolean ok = fetch(url, headers) != null;
                if (callback != null) {
                    callback.onLoaded(url, ok);
                }
            }
        });
    }

    /**
     * Downloads the page and then the resources of the given types it names ("img": images,
     * "css": style sheets, "js": scripts).
     */
    public void prefetch(final String pageUrl, final String[] types, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The page body is needed as text to find links; new String(page) decodes it with
                // the platform default charset.
                byte[] page = fetch(pageUrl, null);
                if (page != null && types != null) {
                    // Resources are fetched one after another on this same worker thread, and
                    // their failures do not change the reported result, which reflects only the
                    // page.
                    for (String resource : findResources(pageUrl, new String(page), types)) {
                        fetch(resource, null);
                    }
                }
                if (callback != null) {
                    callback.onLoaded(pageUrl, page != null);
                }
            }
        });
    }

    /**
     * The body of url: from the cache, else downloaded and cached; null on failure.
     */
    public byte[] fetch(String url, Map<String, String> headers) {
        // The lookup is by url alone, so the headers passed in never cause a cached entry to be
        // fetched again.
        File cached = diskCache.get(url);
        if (cached != null) {
            return DiskCache.readBytes(cached);
        }
        try {
            HttpFetcher.ResponseStream stream = HttpFetcher.fetch(url, headers);
            // No response or a non-2xx status stores nothing; closing the stream also closes the
            // OkHttp response.
            if (stream.response == null || !stream.response.isSuccessful()) {
                stream.close();
                return null;
            }
            // readAll closes the stream, and with it the response, whether or not reading
            // succeeds.
            byte[] body = DiskCache.readAll(stream);
            // If storing throws, the IOException is caught below and fetch returns null even
            // though the body was downloaded.
            diskCache.put(url, body, stream.response.headers().toMultimap());
            return body;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each pattern captures the quoted attribute value in group 1; script tags without a src, that
     * is inline scripts, do not match.
     */
    public static final Pattern IMG = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * Only href values containing ".css" match, e.g. href="s/site.css?v=2", so link tags for icons
     * and the like are skipped.
     */
    public static final Pattern CSS = Pattern.compile("<link[^>]+href\\s*=\\s*[\"']([^\"']+\\.css[^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    public static final Pattern JS = Pattern.compile("<script[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    public static Set<String> findResources(String pageUrl, String html, String[] types) {
        // The set drops duplicate urls and keeps images first, then style sheets, then scripts,
        // each group in page order.
        Set<String> urls = new LinkedHashSet<>();
        List<String> wanted = Arrays.asList(types);
        if (wanted.contains("img")) {
            collect(pageUrl, IMG.matcher(html), urls);
        }
        if (wanted.contains("css")) {
            collect(pageUrl, CSS.matcher(html), urls);
        }
        if (wanted.contains("js")) {
            collect(pageUrl, JS.matcher(html), urls);
        }
        return urls;
    }

    public static void collect(String pageUrl, Matcher matcher, Set<String> urls) {
        while (matcher.find()) {
            try {
                urls.add(new java.net.URL(new java.net.URL(pageUrl), matcher.group(1)).toString());
            } catch (java.net.MalformedURLException ignored) {
                // not a fetchable link (data:, javascript:)
            }
        }
    }

    public void clear() {
        // Runs on the caller's thread, unlike trim.
        diskCache.clear();
    }

    /**
     * Keeps the cache under MAX_CACHE_BYTES.
     */
    public void trim() {
        // Runs on the worker pool, so the caller does not wait for the directory scan and the
        // deletions.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                diskCache.trim(MAX_CACHE_BYTES);
            }
        });
    }

    public interface Callback {
        void onLoaded(String url, boolean success);
    }

    /**
     * Files named by the md5 of the url; the response headers of an entry are kept as JSON in
     * "name.headers".
     */
    public static class DiskCache {
        /**
         * Created on the first put, not by the constructor.
         */
        public final File dir;

        public DiskCache(File dir) {
            this.dir = dir;
        }

        /**
         * Also names the offline config files, so an offline page and its cache entry share one
         * key.
         */
        public static String keyOf(String url) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                // %032x left-pads with zeros, since BigInteger drops leading zero bytes and a
                // digest starting with 0x0a would otherwise give 31 digits.
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                // If MD5 or UTF-8 is unavailable, the key falls back to the hex of the url's
                // hashCode.
                return Integer.toHexString(url.hashCode());
            }
        }

        /**
         * The cached body of url, or null.
         */
        public File get(String url) {
            if (url == null) {
                return null;
            }
            File file = new File(dir, keyOf(url));
            // Only the final renamed file counts; the ".tmp" and ".headers" files have other names
            // and are never returned.
            return file.isFile() ? file : null;
        }

        public synchronized void put(String url, byte[] body, Map<String, List<String>> headers) throws IOException {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no cache dir " + dir);
            }
            String key = keyOf(url);
            // The body goes to key.tmp and is renamed to key only after a full write, so get never
            // sees a half-written body.
            File tmp = new File(dir, key + ".tmp");
            boolean done = false;
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(body);
                out.close();
                // renameTo reports failure by returning false; done then stays false, and the
                // finally block closes the stream and deletes the temporary file.
                done = tmp.renameTo(new File(dir, key));
            } finally {
                if (!done) {
                    out.close();
                    tmp.delete();
                }
            }
            if (!done) {
                throw new IOException("cannot store " + key);
            }
            // Headers are written after the body is in place, so for a moment a body can exist
            // without its headers file, and getHeaders then returns null.
            if (headers != null) {
                Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, key + ".headers")), "UTF-8");
                try {
                    JsonResponseParser.gson.toJson(headers, writer);
                } finally {
                    writer.close();
                }
            }
        }

        /**
         * The response headers stored with url, or null.
         */
        public Map<String, List<String>> getHeaders(String url) {
            File file = new File(dir, keyOf(url) + ".headers");
            if (!file.isFile()) {
                return null;
            }
            try {
                Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                try {
                    // The TypeToken subclass keeps the generic type, so Gson builds Map<String,
                    // List<String>>; any read or parse error yields null.
                    return JsonResponseParser.gson.fromJson(reader, new TypeToken<Map<String, List<String>>>() {
                    }.getType());
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                return null;
            }
        }

        public synchronized void clear() {
            // Removes bodies, headers files and leftover temporary files alike; listFiles gives
            // null when the directory does not exist yet.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        /**
         * Counts every file in the directory, ".headers" and ".tmp" files included.
         */
        public long size() {
            long total = 0;
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    total += file.length();
                }
            }
            return total;
        }

        /**
         * Drops the least recently written entries until the cache fits in maxBytes.
         */
        public synchronized void trim(long maxBytes) {
            // Example: at 52 MB with maxBytes 50 MB and oldest files of 1 MB and 3 MB, the first
            // deletion leaves 51 MB, the second leaves 48 MB, and the loop stops.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            long total = size();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Ascending modification time puts the oldest files first; a body and its
                    // headers file are separate files and are dropped independently.
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                if (total <= maxBytes) {
                    break;
                }
                // The running total is lowered by the file's length as it is deleted.
                total -= file.length();
                file.delete();
            }
        }

        public static byte[] readBytes(File file) {
            try {
                // readAll closes the stream; an open or read failure gives null.
                return readAll(new FileInputStream(file));
            } catch (IOException e) {
                return null;
            }
        }

        public static byte[] readAll(java.io.InputStream in) throws IOException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        }
    }
}
