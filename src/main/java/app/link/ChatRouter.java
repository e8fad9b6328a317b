/*
 * Turns a chat link into an intent that opens a chat with target_jacket_id, returning null when
 * the link's jacket_id differs from the stored one, the target is not positive, or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.message.ChatActivity;

import app.prefs.AppPrefs;
import app.util.UrlBuilder;

public final class ChatRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			// Both ids default to -1 when absent, so a link without jacket_id passes the check
			// only if the stored id is also -1.
			long curJacketId = UrlBuilder.getIntParam(uri, "jacket_id", -1);
			long targetJacketId = UrlBuilder.getIntParam(uri, "target_jacket_id", -1);
			// only open the chat when the link belongs to the signed-in user
			if (curJacketId == AppPrefs.getJacketId() && targetJacketId > 0) {
				intent = ChatActivity.createJacketIntent(context, targetJacketId);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
