/*
 * Re-exposes the inherited parse(url) as the static parseSize(url), returning its int array
 * unchanged.
 */
package app.news.core.image;

/** {@link app.common.util.ImageSizeParser} under this name. */
public class ImageSizeUtil extends app.common.util.ImageSizeParser {

    protected ImageSizeUtil() {
    }

    public static int[] parseSize(String url) {
        return parse(url);
    }
}
