/*
 * Turns a matched manage-apply-list link into the applications screen intent for the ba named by
 * the ba_id parameter.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.ba.manage.BaManagerAppliesActivity;

import app.util.UrlBuilder;

public final class BaManageAppliesIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            long id = UrlBuilder.getParam(uri, "ba_id", -1);
            // A missing or non-positive id, or any parse failure, gives null, letting the type
            // table try later entries.
            if (id > 0) {
                return BaManagerAppliesActivity.newIntent(context, id);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
