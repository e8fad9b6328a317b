/*
 * Maps a user homepage link to the personal info screen, taking the user id from the jacket_id
 * parameter and an optional tab name.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.personal.PersonalInfoActivity;

import app.util.UrlBuilder;

public final class PersonalInfoIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);
            long userId = UrlBuilder.getParam(uri, "jacket_id", -1);
            String tab = UrlBuilder.getParam(uri, "tab", null);

            // The tab may be null; only a positive id yields an intent, and null lets the type
            // table try later entries.
            if (userId > 0) {
                return PersonalInfoActivity.createIntentWithTab(context, userId, tab);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
