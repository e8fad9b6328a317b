/*
 * Opens the collections screen for any matched link, ignoring all parameters and never returning
 * null.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.community.app.views.personal.CollectionsActivity;

public final class CollectionsIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        return new Intent(context, CollectionsActivity.class);
    }
}
