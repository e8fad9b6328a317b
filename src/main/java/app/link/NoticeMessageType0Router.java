/*
 * Builds the notice message screen intent with the one-element type array {0}; the link itself is
 * not read, so every mapped link gives the same intent.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.community.app.views.message.MoticeMessageActivity;

public final class NoticeMessageType0Router implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		return MoticeMessageActivity.createIntent(context, new int[] {
			0
		});
	}
}
