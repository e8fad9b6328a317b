package app.util;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

/**
 * Uris of app resources, for views that load images by uri.
 */
public class ResourceUris {

    /**
     * "res:///id", the uri Fresco loads a drawable resource from.
     */
    public static Uri fromResId(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
