/*
 * Builds the collections screen intent and passes the optional tab query parameter through as the
 * extra.tab string, which is null when the link has no tab.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.personal.CollectionsActivity;

import app.util.UrlBuilder;

public final class CollectionsTabIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            String tab = UrlBuilder.getParam(uri, "tab", null);
            Intent intent = new Intent(context, CollectionsActivity.class);
            intent.putExtra("extra.tab", tab);
            // Unlike the id-based mappers, this one succeeds without any parameters, so a bare
            // collection link still opens the screen.
            return intent;
        } catch (Exception e) {
        }

        return null;
    }
}
