package app.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Multipart upload helpers. */
public final class MultipartUtils {

    private MultipartUtils() {
    }

    /**
     * The file name for a multipart header: UTF-8 url-encoded, because header values must be
     * ASCII (OkHttp rejects other characters).
     */
    public static String encodeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        try {
            return URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return fileName;
        }
    }
}
