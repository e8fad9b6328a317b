package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and adds query parameters of urls and deep links, and compares urls: two urls are the same
 * when they match after {@link #normalize} (no fragment, no trailing slash).
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    // ---- reading parameters -----------------------------------------------------------------

    /** The query parameter {@code key} of {@code uri}, or {@code defaultValue} when absent. */
    public static String getQueryParameter(Uri uri, String key, String defaultValue) {
        if (uri == null || uri.isOpaque()) {
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value != null ? value : defaultValue;
    }

    public static String getStringParam(Uri uri, String key, String defaultValue) {
        return getQueryParameter(uri, key, defaultValue);
    }

    public static String getParam(Uri uri, String key, String defaultValue) {
        return getQueryParameter(uri, key, defaultValue);
    }

    /** The parameter read as an int; {@code defaultValue} when absent or not a number. */
    public static int getIntParam(Uri uri, String key, int defaultValue) {
        String value = getQueryParameter(uri, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getParam(Uri uri, String key, int defaultValue) {
        return getIntParam(uri, key, defaultValue);
    }

    /** The parameter read as a long; {@code defaultValue} when absent or not a number. */
    public static long getParam(Uri uri, String key, long defaultValue) {
        String value = getQueryParameter(uri, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- adding parameters ------------------------------------------------------------------

    /** {@code url} with {@code key=value} added to its query; the value is encoded. */
    public static String appendParam(String url, String key, Object value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, String.valueOf(value)).build().toString();
    }

    public static String appendIntParam(String url, String key, int value) {
        return appendParam(url, key, value);
    }

    public static String appendLongParam(String url, String key, long value) {
        return appendParam(url, key, value);
    }

    public static String appendQuery(String url, String key, Object value) {
        return appendParam(url, key, value);
    }

    public static String appendQueryParams(String url, String key, Object value) {
        return appendParam(url, key, value);
    }

    public static String addQueryParam(String url, String key, Object value) {
        return appendParam(url, key, value);
    }

    public static String addParam(String url, String key, Object value) {
        return appendParam(url, key, value);
    }

    public static String buildUrl(String url, String key, Object value) {
        return appendParam(url, key, value);
    }

    // ---- comparing --------------------------------------------------------------------------

    /** {@code url} without its fragment and trailing slashes; null stays null. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String normalizeUrl(String url) {
        return normalize(url);
    }

    /** True when both urls are given and match after {@link #normalize}. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return normalize(a).equals(normalize(b));
    }

    /** The cache key of a url: the normalized url without its query. */
    public static String getUrlKey(String url) {
        String normalized = normalize(url);
        if (normalized == null) {
            return null;
        }
        int query = normalized.indexOf('?');
        return query >= 0 ? normalized.substring(0, query) : normalized;
    }

    /** The url as written in logs: decoded, or "" for null. */
    public static String format(String url) {
        return url == null ? "" : Uri.decode(url);
    }

    // ---- domains ----------------------------------------------------------------------------

    /** The host of {@code url}, or null when it has none. */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? null : host.toLowerCase();
    }

    /**
     * The host of {@code url} and each domain above it down to two labels, most specific first:
     * a.b.example.com gives a.b.example.com, b.example.com, example.com. An IP address gives
     * only itself.
     */
    public static String[] getDomains(URL url) {
        String host = url.getHost();
        if (TextUtils.isEmpty(host)) {
            return new String[0];
        }
        host = host.toLowerCase();
        List<String> domains = new ArrayList<>();
        domains.add(host);
        if (!host.matches("[0-9.]+") && !host.contains(":")) {
            String rest = host;
            int dot;
            while ((dot = rest.indexOf('.')) >= 0 && rest.indexOf('.', dot + 1) >= 0) {
                rest = rest.substring(dot + 1);
                domains.add(rest);
            }
        }
        return domains.toArray(new String[0]);
    }
}
