/*
 * Opens the settings screen for any matched link, ignoring the parameters and never returning
 * null.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.community.app.views.personal.SettingActivity;

public final class SettingsIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        return new Intent(context, SettingActivity.class);
    }
}
