package app.news.core.image;

import java.util.HashMap;
import java.util.Map;

/**
 * The size (width, height in px) each ad image was requested at, by url.
 */
public class ImageSizeCache {
    public static final Map<String, int[]> sizes = new HashMap<>();

    public static synchronized void put(String url, int width, int height) {
        sizes.put(url, new int[]{width, height});
    }
}
