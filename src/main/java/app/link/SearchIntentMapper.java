/*
 * Opens search, preselecting one type when the link carries a positive type parameter and passing
 * an empty type array otherwise.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.search.SearchActivity;

import app.util.UrlBuilder;

public final class SearchIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            int type = UrlBuilder.getParam(uri, "type", -1);
            // Example: type=3 passes {3}; a missing type defaults to -1 and passes an empty array,
            // so any matched link opens search unless parsing throws.
            if (type > 0) {
                return SearchActivity.createIntent(context, new int[]{type});
            } else {
                return SearchActivity.createIntent(context, new int[0]);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
