package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Url checks for offline pages and media. */
public final class UrlUtils {

    /** A url whose path ends in a video file extension, with or without a query. */
    public static final Pattern VIDEO_PATTERN =
            Pattern.compile("(?i)^.*\\.(mp4|m3u8|3gp|webm|mkv|mov|flv|avi)(\\?.*)?(#.*)?$");

    private UrlUtils() {
    }

    /** True when {@code url} is the page {@code pageUrl} itself rather than one of its resources. */
    public static boolean isPageUrl(String url, String pageUrl) {
        return UrlBuilder.isSameUrl(url, pageUrl);
    }

    /** The url trimmed, with "https:" put before a scheme-relative "//host/..." url; null gives "". */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fixed = url.trim();
        if (fixed.startsWith("//")) {
            fixed = "https:" + fixed;
        }
        return fixed;
    }
}
