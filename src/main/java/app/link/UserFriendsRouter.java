/*
 * Turns a link into a user friends intent for jacket_id and its display name; the last argument is
 * true only when tab equals "followers", so a missing or other tab gives false. Null when
 * jacket_id is not positive or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.community.app.views.personal.UserFriendsActivity;

import app.util.UrlBuilder;

public final class UserFriendsRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			long jacketId = UrlBuilder.getIntParam(uri, "jacket_id", -1);
			String name = UrlBuilder.getStringParam(uri, "name", null);
			String tab = UrlBuilder.getStringParam(uri, "tab", null);
			if (jacketId > 0) {
				intent = UserFriendsActivity.createIntent(context, jacketId, name, TextUtils.equals(tab, "followers"));
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
