/*
 * Turns a matched ba detail link into the detail screen intent, reading the ba_id query parameter
 * from the full match in params[0].
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.ba.BaDetailInfoActivity;

import app.util.UrlBuilder;

public final class BaDetailIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            long id = UrlBuilder.getParam(uri, "ba_id", -1);
            // A missing or non-positive id, or any parse failure, gives null, so the type table
            // goes on to later entries.
            if (id > 0) {
                return BaDetailInfoActivity.createIntent(context, id);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
